/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorvimex.zz.view.widget;

class EmptyStub {}
