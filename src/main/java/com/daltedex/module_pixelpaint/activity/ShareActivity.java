/*
 * Shows a finished pixel painting and lets the user replay, save or leave it. onCreate loads the
 * grid from the material's cache.json, or from the external file JSON when that is empty, and
 * paints it once into an in-memory bitmap with a sign overlay. It then clears the grid and hands
 * it to ShareCanvasView for the replay. The play, save and back buttons act on that shared state.
 * A full-screen video ad gates the first replay, and an info-flow ad is fetched for the page. A
 * notice banner driven by preferences and EventBus messages sits on top, and onDestroy releases
 * the ad helpers and the subscription.
 */
package com.daltedex.module_pixelpaint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;
import com.daltedex.module_pixelpaint.view.ShareCanvasView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseAppCompatActivity {

    /**
     * Created in showPlayAd() during onCreate. The play listener uses it the first time a material
     * is replayed.
     */
    FullScreenVideoAdHelper mFullScreenVideoAdHelper;
    private TextView mNotifyTv;
    private ImageView mNotifyCloseIv;
    ConstraintLayout mNotifyLayout;

    /**
     * Lets InfoFlowAdHelper hand a loaded ad back as either a video ad with its view or an image
     * ad, so startShowAd can lay out each kind differently.
     */
    public interface ICallback {
        void onVideoSuccess(AD ad, View view);

        void onImageSuccess(AD ad);
    }

    ImageView save;
    ImageView play;
    OpStreamManager opStreamManager;
    ImageView back;
    ShareCanvasView sv;
    RoundData roundData;
    /**
     * The finished picture painted once in onCreate. saveImg() and generateShare() both read it,
     * and no later code draws on it.
     */
    Bitmap bitmap;
    Canvas canvas;
    /**
     * Edge length in pixels of one grid cell in bitmap.
     */
    int size;
    /**
     * Set only after a successful gallery insert, so repeated save taps do not add duplicate
     * images.
     */
    boolean saved = false;
    String materailId;
    boolean storyLine; // 是否是story line
    Toast toast;
    ImageCardView cardView;
    InfoFlowAdHelper adHelper;
    /**
     * Set in onResume and read in sendRoundData to measure how long the screen stayed in front.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        cardView = findViewById(R.id.share_img_card);
        // EventBus throws if the same subscriber registers twice, so the registration is guarded.
        // It is undone in onDestroy().
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        play = findViewById(R.id.image_play);
        save = findViewById(R.id.image_save);
        back = findViewById(R.id.image_back);
        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Both extras come from the launching intent, and the material id picks the files read
        // below. A missing "storyline" extra means false.
        materailId = getIntent().getStringExtra("materialId");
        storyLine = getIntent().getBooleanExtra("storyline", false);
        opStreamManager = new OpStreamManager(this, materailId);
        String content = Util.readSdCardFile(Util.getAppRoot(this) + materailId + "/cache.json");
        if (TextUtils.isEmpty(content)) {
            String json = ImageFileHelper.getExternalFileJson(this, materailId);
            Gson gson = new Gson();
            ImageData data = gson.fromJson(json, ImageData.class);
            if (data != null) {
                roundData = new RoundData(data);
            }
        } else {
            Gson gson = new Gson();
            roundData = gson.fromJson(content, RoundData.class);
        }

        // Returning here leaves the buttons without listeners and the ad helpers null. onDestroy()
        // checks for null for this reason.
        if (roundData == null) {
            return;
        }
        // Integer division keeps the bitmap width at most 1200 px. For example, 32 columns give 37
        // px cells and a 1184 px wide image, and row count times 37 gives the height.
        size = 1200 / roundData.col;
        bitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#ffffff"));
        // Draws each cell as an axis-aligned square. A cell the user has not filled uses the
        // second entry of its target color at alpha 100. A filled cell uses the first entry of the
        // color it was actually painted with (curId), fully opaque.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        for (int x = 0; x < roundData.row; x++) {
            for (int y = 0; y < roundData.col; y++) {
                if (roundData.map.get(x).get(y).selected == false) {
                    p.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(x).get(y).id)[1]));
                    p.setAlpha(100);
                } else {
                    p.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(x).get(y).curId)[0]));
                    p.setAlpha(255);
                }
                canvas.drawRect(y * size, x * size, (y + 1) * size, (x + 1) * size, p);
            }
        }

        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign);
        Matrix m = new Matrix();
        // The sign is scaled to 30 percent of the picture width. With a 1184 px image and a 200 px
        // wide sign, scale is 1184 * 0.3 / 200 = 1.776, so it spans about 355 px.
        float scale = 1f * roundData.col * size * 0.3f / signBitmap.getWidth();
        m.postScale(scale, scale);
        // Moves the scaled sign flush to the right edge and 2 px above the bottom edge.
        m.postTranslate(size * roundData.col - scale * signBitmap.getWidth(), size * roundData.row - scale * signBitmap.getHeight() - 2);
        canvas.drawBitmap(signBitmap, m, null);

        // This runs only after the bitmap is painted, because it wipes the user's progress from
        // roundData. Every cell is marked unselected with curId back to its target id, and the
        // grid goes to ShareCanvasView in this state. From here on the finished colors exist only
        // in bitmap.
        for (int x = 0; x < roundData.row; x++) {
            for (int y = 0; y < roundData.col; y++) {
                roundData.map.get(x).get(y).selected = false;
                roundData.map.get(x).get(y).curId = roundData.map.get(x).get(y).id;
            }
        }

        sv = findViewById(R.id.share_canvas_view);
        sv.setData(roundData, opStreamManager, new ShareCanvasView.CallBack() {
            @Override
            public void onStart() {
                play.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                play.setVisibility(View.VISIBLE);
            }
        });
        showPlayAd();
        // The still card stays visible and the replay view stays hidden until play is tapped.
        sv.setVisibility(View.GONE);
        cardView.setId(materailId);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.recordEvent("path_finishpaint1","key_finish_draw_page_play_click");
                String key = "show_draw_id_" + materailId;
                // The flag is stored before the ad is shown, so each material gets the full-screen
                // video at most once (a failed one clears it again). After that, play restarts the
                // replay directly. After the ad, the replay is started from onVideoClosed.
                if (!PrefUtil.getKeyBoolean(key, false)) {
                    PrefUtil.setKey(key, true);
                    mFullScreenVideoAdHelper.startShowAD(view, null);
                } else {
                    cardView.setVisibility(View.GONE);
                    sv.setVisibility(View.VISIBLE);
                    sv.restart();
                }
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_play_click", 1);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete_savephoto", 1);
                if (hasPermission()) {
                    saveMyWork();
                } else {
                    requestPermission();
                }
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_save_click", 1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_DRAWACTIVITY, ""));
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_home", 1);
                onBackPressed();
            }
        });

        StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete", 1);

        RelativeLayout frameAd = findViewById(R.id.frame_ad);
        ImageView imageAd = findViewById(R.id.image_ad);
        TextView textAd = findViewById(R.id.text_ad);
        startShowAd(textAd, this, frameAd, imageAd);

    }

    /**
     * Builds the full-screen video helper and its callbacks. Closing the ad, or failing to show
     * it, swaps the card for the replay view and starts drawing through startDrawMaually(). The
     * plain replay path in the play listener calls restart() instead.
     */
    private void showPlayAd() {
        mFullScreenVideoAdHelper = new FullScreenVideoAdHelper(ShareActivity.this, Constants.AD_FULLSCREEN_DRAW_FINISH_PLAY_TU);
        mFullScreenVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View lastAdView, List adList) {

            }

            @Override
            public void onVideoFailed(View lastAdView, List adList) {
                // A failed ad is offered again on the next tap, and this tap still replays.
                PrefUtil.setKey("show_draw_id_" + materailId, false);
                onVideoClosed(lastAdView, adList);
            }

            @Override
            public void onVideoClosed(View lastAdView, List adList) {
                cardView.setVisibility(View.GONE);
                sv.setVisibility(View.VISIBLE);
                sv.startDrawMaually();
            }
        });
    }

    /**
     * Fetches an info-flow ad. adView is the title TextView passed from onCreate, which is why
     * both callbacks cast it back. A video ad binds its view into frameAd and makes it clickable.
     * An image ad adds its own view to frameAd and routes taps on imageAd through the helper.
     */
    private void startShowAd(View adView, Activity activity, RelativeLayout frameAd, ImageView imageAd) {

        adHelper = new InfoFlowAdHelper(activity, Constants.AD_SHARE_DRAW_TU);
        adHelper.setCallback(new ICallback() {
            @Override
            public void onVideoSuccess(AD ad, View videoView) {
                frameAd.setVisibility(View.VISIBLE);
                ad.getContentVideoView(videoView, frameAd);
                ((TextView) adView).setText(ad.getTitle());
                ad.registerClickableView(videoView, frameAd);

            }

            @Override
            public void onImageSuccess(AD ad) {
                frameAd.setVisibility(View.VISIBLE);
                frameAd.addView(ad.getImageAdView(frameAd));
                ((TextView) adView).setText(ad.getTitle());
                // clicks on the image are reported through the ad helper
                imageAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adHelper.click(adView, ad);
                    }
                });
            }
        });

        // The ad slot stays hidden until one of the callbacks above makes frameAd visible.
        adHelper.fetchAd(220, 166);

    }

    /**
     * Runs on the main thread because every branch touches views. The three checks are
     * independent, so each event type only changes its own view. A HOME_ITEM_CHANGE with a null
     * msg leaves the card id as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i("ShareActivity", "onMessageEvent: " + messageEvent.event);
        if (MessageEvent.SHOW_NOTIFY_CLOSE.equals(messageEvent.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }
        if (MessageEvent.AUTO_CLOSE_NOTIFY.equals(messageEvent.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        if (MessageEvent.HOME_ITEM_CHANGE.equals(messageEvent.event)) {
            if (messageEvent.msg != null) {
                cardView.setId(messageEvent.msg);
            }
        }
    }

    /**
     * Returns true when at least one activity can handle the intent as a default action. An empty
     * query result gives false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Writes bitmap as a full-quality PNG to share.png under the app root, replacing any earlier
     * file. I/O errors are only printed, so callers get no signal that writing failed.
     */
    private void generateShare() {
        String path = Util.getAppRoot(this) + "share.png";
        try {
            File file = new File(path);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * insertImage returns the new content URL, or null when the insert fails. Thrown exceptions
     * are caught and also count as failure. On success a media-scanner broadcast is sent for that
     * URI, and the boolean result drives the toast choice in saveMyWork().
     */
    private boolean saveImg() {
        String url = null;
        try {
            url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, materailId, "Pixel Art");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        }
        return url != null;
    }

    /**
     * Both toast overloads reuse one Toast instance, so quick repeated messages update the same
     * toast instead of stacking new ones.
     */
    private void toast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();

    }

    private void toast(String string) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(string);
        toast.show();

    }

    /**
     * Routes taps from the repaint and back buttons by view id. Repaint also posts
     * CLOSE_DRAWACTIVITY before going back, and back plays the click sound and records a stat.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_repaint) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_DRAWACTIVITY, ""));
            onBackPressed();
        } else if (id == R.id.btn_back) {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_click", 1);
            onBackPressed();
        }
    }

    /**
     * Stay time is the gap since the last onResume. For example, a resume at 10,000 ms and a pause
     * at 25,000 ms give 15,000. A stored FIRST_OPEN_STATUS of exactly 0 marks a first open, and
     * the default -1 or any other value does not.
     */
    private void sendRoundData() {
        int firstOpenStatus = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1);
        boolean isFirstOpen = false;
        if (firstOpenStatus == 0) isFirstOpen = true;
        long stayTime = System.currentTimeMillis() - mStartTime;
        Map<String, Object> props = new HashMap<>();
        props.put("stay_time", stayTime);
        props.put("is_first_open", isFirstOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendRoundData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    /**
     *  Android 6.0+
     */
    final boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     *  Android 6.0+
     */
    final void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Request the permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code 100 matches the request made in requestPermission(). Only a granted request saves.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveMyWork();
        }
        // A denied or cancelled request (empty grantResults) just falls through to the superclass
        // without saving or showing a message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    final void saveMyWork() {
        // The sound plays on every call, including taps after the image is already saved.
        SoundManager.getSoundManager(this).playShort(SoundManager.SHARE_SAVE);
        if (saved) {
            toast(R.string.toast_already_save);
            return;
        }
        // A failed insert keeps saved false, so a later tap tries again.
        if (!saveImg()) {
            toast("保存失败");
            return;
        }
        toast(R.string.toast_save_to_album);
        saved = true;
    }

    @Override
    protected void onDestroy() {
        // The ad helpers are released and the EventBus registration is dropped here, also when the
        // system destroys the screen without finishing it.
        super.onDestroy();
        if (adHelper != null) {
            adHelper.onDestroy();
        }
        if (mFullScreenVideoAdHelper != null) {
            mFullScreenVideoAdHelper.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateNotice() {
        // A missing notice key gives an empty string, which the last check below turns into a
        // hidden banner.
        String noticeText = PrefUtil.getKeyString(Constants.KEY_NOTICE, "");
        mNotifyTv.setText(noticeText);
        // The close icon is hidden unless its preference is set, and a later SHOW_NOTIFY_CLOSE
        // event can still reveal it.
        if (PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY_CLOSE, false)) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        // The banner shows by default when the preference was never written. The stat is recorded
        // here even if the empty-text check below then hides the banner.
        if (PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY, true)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        // This check comes last on purpose, so GONE overrides the VISIBLE set above whenever there
        // is no notice text.
        if (noticeText.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }
}
