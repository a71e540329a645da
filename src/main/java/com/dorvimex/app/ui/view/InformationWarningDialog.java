/*
 * Full-screen transparent dialog that shows the title, tips and image of a ChatMessageEvent and
 * offers one button. The button opens the URL from the current user session when there is one,
 * then closes the dialog. Closing by the button or by the back key both go through closeDialog,
 * which cancels pending image requests before dismissing. The image loads through ImageLoader and
 * is drawn by WarningImageListener, which uses this dialog's context.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.main.MainApp;

public class InformationWarningDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Package-private so that WarningImageListener can pass it to BitmapUtil for cropped bitmaps.
     */
    Context context;
    private View root;
    private ChatMessageEvent info;
    private TextView titleView;
    private TextView tipsView;
    private ImageView imageView;
    private Button confirmButton;
    /**
     * Collects the image requests started by loadImage, so that closeDialog can cancel them.
     */
    private ImageRequestHolder imageDisplayer = new ImageRequestHolder();

    public InformationWarningDialog(Context context, ChatMessageEvent info) {
        super(context, R.style.fullscreen_transparent_dialog);
        this.context = context;
        this.info = info;
    }

    /**
     * The views are built here, when the dialog is first shown, rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after setContentView so the window stretches to fill the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        root = getLayoutInflater().inflate(R.layout.information_warning_view,
                null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);
        setContentView(root, lp);
        titleView = (TextView) root
                .findViewById(R.id.information_warning_view_title);
        tipsView = (TextView) root
                .findViewById(R.id.information_warning_view_tips);
        imageView = (ImageView) root
                .findViewById(R.id.information_warning_view_img);
        confirmButton = (Button) root
                .findViewById(R.id.information_warning_view_btn);
        confirmButton.setOnClickListener(this);
        // When info is present, getInfo() must be non-null. Each text or image is set only when
        // present; otherwise the layout's default stays.
        if (info != null) {
            if (info.getInfo().getTitle() != null) {
                titleView.setText(info.getInfo().getTitle());
            }

            if (info.getInfo().getTips() != null) {
                tipsView.setText(info.getInfo().getTips());
            }

            if (info.getInfo().getImage() != null) {
                loadImage(imageView, info.getInfo().getImage(),
                        R.drawable.transparent_bg, false);
            }

        }
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }
    
    public void closeDialog(){
        if (imageDisplayer != null) {
            imageDisplayer.cancelAll();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_warning_view_btn:
                // Both the session and its URL are checked; without them the button only closes
                // the dialog.
                if(MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUrl() != null){
                    ActivityUtils.openUrl(context, MainApp.getInstance()
                            .getUserSession().getUrl());
                }
                closeDialog();
                break;
        }
    }
    
    private void loadImage(ImageView imageView, String url, int defaultResId,
            boolean crop) {
        // The tag records which URL this ImageView expects, and WarningImageListener compares it
        // with the finished request so that stale results are not drawn.
        imageView.setTag(url);
        ImageLoadListener listener = new WarningImageListener(this, imageView, defaultResId, crop);
        ImageRequest request = ImageLoader.getInstance().loadImage(url, listener, true,false);
        // Held so closeDialog can cancel it.
        imageDisplayer.addRequest(request);
    }
    
}
