/*
 * Robolectric tests for the profile page and profile editor. Each test registers or logs in
 * accounts, then builds PersonalInfoActivity or EditUserlInfoActivity and drives it with clicks,
 * activity results or direct calls on its listeners. Results are checked on screen, in the
 * editor's userInfo, media list and flags, and on the server, read back through fetchHistory. The
 * editor is built without extras, so the tests that need a set user write it into preferences
 * under login_success_user_info before building the editor.
 */
package com.dorvimex.zz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.base.ServerConfig;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.model.UserListResult;
import com.dorvimex.zz.model.UserProfileResult;
import com.dorvimex.zz.util.PreferenceUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

/**
 * 个人主页与主页编辑：查看资料、打开编辑并在保存后刷新、上传照片、删除照片、录制语音介绍、保存退出。
 */
public class ProfileScreensTest extends ScreensTestBase {

	/**
	 * The user goes in under userInfoExtraKey; setup() runs the whole creation so the views are
	 * filled when this returns.
	 */
	private PersonalInfoActivity page(UserInfo user) {
		Intent intent = new Intent(app, PersonalInfoActivity.class).putExtra(PersonalInfoActivity.userInfoExtraKey, user);
		return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
	}

	private EditUserlInfoActivity editor() {
		return Robolectric.buildActivity(EditUserlInfoActivity.class).setup().get();
	}

	/**
	 * A small valid 8 by 8 JPEG in the cache, enough for the upload path to decode and send.
	 */
	private File jpeg(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return file;
	}

	@Test
	public void anotherUsersPageShowsTheirDetailsWithoutEditing() {
		UserInfo other = register("小明", 1);
		loginNew("小红", 2);
		PersonalInfoActivity activity = page(other);
		assertTrue(((TextView) activity.findViewById(R.id.homepage_user_name)).getText().toString().startsWith("小明"));
		assertEquals(View.GONE, activity.findViewById(R.id.homepage_edit_btn).getVisibility());
	}

	@Test
	public void aCardsPageShowsTheAgeAndNoNull() {
		UserInfo other = register("小明", 1);
		loginNew("小红", 2);
		UserInfo card = null;
		// This scans the card list for the other user's id; if it is not there, card stays null
		// and the page is built with null.
		for (UserInfo user : ScreensTestBase.<UserListResult>call(cb -> rm.requestUsers(cb, 0, 1000)).getUserInfos()) {
			if (user.getUserId() == other.getUserId()) {
				card = user;
			}
		}
		PersonalInfoActivity activity = page(card);
		// The age is the number of whole years from BIRTHDAY to today, so it is one less until the
		// birthday has passed this year.
		int age = Period.between(LocalDate.parse(BIRTHDAY), LocalDate.now()).getYears();
		assertEquals("小明 " + age, ((TextView) activity.findViewById(R.id.homepage_user_name)).getText().toString());
		assertFalse(((TextView) activity.findViewById(R.id.homepage_describe_info)).getText().toString().contains("null"));
	}

	@Test
	public void theEditorsOccupationListOffersChoices() {
		loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		activity.findViewById(R.id.homepage_my_info_view_occupation).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_listview);
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void myPageOpensTheEditorAndRefreshesAfterASave() {
		UserInfo me = loginNew("小红", 2);
		PersonalInfoActivity activity = page(me);
		activity.findViewById(R.id.homepage_edit_btn).performClick();
		assertEquals(EditUserlInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		me.setNickname("小红红");
		// Replacing the stored user and then notifying the dispatcher is enough for the page to
		// show the new nickname after idle.
		PreferenceUtil.putString(app, "login_success_user_info", new Gson().toJson(me));
		MessageDispatcher.getInstance().notifyOutboxHandlers(100014, 0, 0, null);
		idle();
		assertTrue(((TextView) activity.findViewById(R.id.homepage_user_name)).getText().toString().startsWith("小红红"));
	}

	@Test
	public void deletingTheVoiceIntroRemovesItFromTheSavedProfileAndThePage() {
		UserInfo me = register("小红", 2);
		me.setAudioUrl(ServerConfig.SERVER_URL + "/voice.amr");
		me.setAudioDuration(8);
		// The audio URL and 8-second duration are saved on the server first, and the user it
		// returns is logged in.
		login(this.<UserInfoResult>as(me, cb -> rm.updateUserInfo(cb, me)).getUserInfo());
		PersonalInfoActivity activity = page(me);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_my_info_view_audition).getVisibility());
		activity.findViewById(R.id.homepage_edit_btn).performClick();
		// The editor is built from the intent the edit button started, the same intent the app
		// would start.
		EditUserlInfoActivity editor = Robolectric.buildActivity(EditUserlInfoActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// 没填的常出没地点在编辑页里也在，点它才能填
		assertEquals(View.VISIBLE, editor.findViewById(R.id.homepage_my_info_view_oftenlocation).getVisibility());
		editor.findViewById(R.id.homepage_my_info_view_audition).performClick();
		// 存着的语音：试听它，不是重录
		assertEquals("点击试听8s", editor.auditionSuccessText.getText().toString());
		// Removing the voice and pressing back saves the profile before the editor finishes.
		editor.findViewById(R.id.homepage_edit_view_audition_delete).performClick();
		editor.onBackPressed();
		waitFor(editor::isFinishing);
		UserProfileResult saved = ScreensTestBase.<UserProfileResult>call(cb -> rm.fetchHistory(cb, me.getUserId()));
		assertEquals("", saved.getUserInfo().getAudioUrl());
		// The page is never rebuilt, so hiding the audition view shows it reacts to the save by
		// itself.
		assertEquals(View.GONE, activity.findViewById(R.id.homepage_my_info_view_audition).getVisibility());
	}

	@Test
	public void photoIsUploadedIntoItsSlotAndSavedOnExit() throws Exception {
		UserInfo me = loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		// Clicking slot 1 chooses the slot that onPhotoPicked fills.
		activity.findViewById(R.id.homepage_edit_view_image_layout_1).performClick();
		File photo = jpeg("slot1.jpg");
		activity.onPhotoPicked(Uri.fromFile(photo), photo.getPath());
		waitFor(() -> activity.userInfo.getMediaList().size() == 1);
		assertTrue(activity.userInfo.getMediaList().get(0).getImageUrl().startsWith("http"));

		activity.onBackPressed();
		waitFor(activity::isFinishing);
		// A media list of size 1 here shows the back press saved the upload to the server.
		UserProfileResult saved = ScreensTestBase.<UserProfileResult>call(cb -> rm.fetchHistory(cb, me.getUserId()));
		assertEquals(1, saved.getUserInfo().getMediaList().size());
	}

	@Test
	public void deletingAPhotoRemovesItFromTheList() {
		UserInfo me = loginNew("小红", 2);
		ArrayList<CardMedia> media = new ArrayList<CardMedia>();
		for (int i = 0; i < 2; i++) {
			CardMedia m = new CardMedia();
			m.setImageUrl(ServerConfig.SERVER_URL + "/p" + i + ".jpg");
			media.add(m);
		}
		// Two photos, p0 and p1, are stored before the editor is built so they fill slots 1 and 2.
		me.setMediaList(media);
		PreferenceUtil.putString(app, "login_success_user_info", new Gson().toJson(me));
		EditUserlInfoActivity activity = editor();
		activity.findViewById(R.id.homepage_edit_view_image_layout_2).performClick();
		// After slot 2 is clicked, this listener removes one entry and sets isDirty, so the change
		// is saved on exit.
		new VoiceRecordClickListener(activity).onClick(null);
		idle();
		assertEquals(1, activity.userInfo.getMediaList().size());
		assertTrue(activity.isDirty);
	}

	@Test
	public void videoOutsideTheSizeLimitsIsRefused() throws Exception {
		loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		File tiny = new File(app.getCacheDir(), "tiny.mp4");
		// A zero-byte file is under the lower limit named in the toast.
		new FileOutputStream(tiny).close();
		// 20001 is the request code whose result the editor reads as a picked video.
		activity.onActivityResult(20001, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tiny)));
		assertEquals("请选择视频大小在500K到20M的视频文件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoIsThumbnailedAndUploaded() throws Exception {
		loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		File clip = new File(app.getCacheDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		// 600 * 1024 = 614400 bytes, inside the 500K to 20M range.
		out.write(new byte[600 * 1024]);
		out.close();
		// 设备上插着存储卡，有这段视频：宽高、时长和一帧画面
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		// A length of 2000 ms; the frame below is at 1000000 microseconds, one second into the
		// clip.
		ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		activity.onActivityResult(20001, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		waitFor(() -> "上传视频成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.userInfo.getMediaList().get(0).getVideoUrl().startsWith("http"));
	}

	@Test
	public void leavingDuringAnUploadAsksFirst() {
		loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		// Showing the loading view makes the editor treat an upload as in progress.
		activity.setLoadingVisible(View.VISIBLE, 0);
		activity.onBackPressed();
		// Back then opens the upload dialog instead of finishing.
		assertNotNull(activity.uploadDialog);
		assertTrue(!activity.isFinishing());
		// 放弃本次修改
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void voiceIntroCountsInThenRecordsAndATooShortOneIsDropped() {
		loginNew("小红", 2);
		EditUserlInfoActivity activity = editor();
		// Calling onAuditionStop on a new listener starts the count-in that auditionText shows
		// before recording.
		new EditUserInfoViewListener(activity).onAuditionStop();
		idle();
		assertEquals("03＂后开始说话", activity.auditionText.getText().toString());
		// Each second on the looper clock lowers the count by one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("02＂后开始说话", activity.auditionText.getText().toString());
		// 倒数结束后开始录音并倒计时 60 秒；不到 5 秒（真实时间）就结束的录音作废
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "录音时间必须大于5秒".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.auditionLayout.getVisibility());
		// A dropped recording hides the layout and leaves audioDuration at 0.
		assertEquals(0, activity.audioDuration);
	}
}
