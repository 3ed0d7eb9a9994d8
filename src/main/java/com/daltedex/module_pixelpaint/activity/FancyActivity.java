/*
 * Shows one image on a FancyCard and decides what happens when the card is left or a card button
 * is pressed. onCreate reads the image and launch flags from the intent, unlocks the image if the
 * preceding one is finished, binds the card, sets up a reward ad and a full-screen ad, and draws a
 * progress bitmap from cached round data. Card buttons arrive through onStatusBtnClick. Unlocking
 * plays the reward ad, whose callbacks unlock and leave. Opening leaves and starts PuzzleActivity,
 * sometimes behind the full-screen ad. Every exit goes through back, which returns a
 * RESULT_CANCELED intent unless the activity was opened from a mission.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.ImageWorkInfoHelper;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.google.gson.Gson;

import java.util.List;

public class FancyActivity extends BaseAppCompatActivity implements FancyCard.OnStatusBtnClickListener {

    /**
     * These keys are used both to read the launching intent and to fill the result intent.
     * PARAM_TYPE is only ever written, as 1, after an ad unlock.
     */
    public static final String PARAM_DATA = "imageBean";
    public static final String PARAM_MISSION = "mission";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_POSITION = "position";

    private FancyCard mFancyCard;
    private ImageModel mBean;
    private ImageView mClose;
    private FrameLayout mContainer;
    /**
     * Holds -1 when the launcher gave no position. It is sent back only when the card is opened.
     */
    private int mPosition;
    /**
     * When true, leaving simply finishes and sets no result.
     */
    private boolean mIsFromMission;
    private RewardVideoAdHelper mAdHelper;
    private OpStreamManager opStreamManager;
    private RoundData roundData;
    /**
     * The side in pixels of one cell in the progress bitmap.
     */
    private int size;
    private Bitmap bitmap;
    private Canvas canvas;
    private FullScreenVideoAdHelper m3TimesFullScreenVideoAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_fancy);

        // The launching intent must carry PARAM_DATA, because every later step reads fields of
        // mBean.
        mBean = getIntent().getParcelableExtra(PARAM_DATA);
        mPosition = getIntent().getIntExtra(PARAM_POSITION, -1);
        mIsFromMission = getIntent().getBooleanExtra(PARAM_MISSION, false);
        mFancyCard = findViewById(R.id.fancy);
        mClose = findViewById(R.id.iv_fancy_close);
        mContainer = findViewById(R.id.fl);
        // A tap on the container backs out with -1 and logs nothing. The close icon goes through
        // closeCard, which logs first.
        mContainer.setOnClickListener(new FancyActivity$1(this));
        mClose.setOnClickListener(new FancyActivity$2(this));

        float progress = ImageWorkInfoHelper.getImageProgress(mBean.preImageId);
        // The preceding image is finished, so this one is unlocked
        if (progress >= 1) {
            ModelManager.getInstance().unlockImage(mBean.imageId);
            // Clearing unlockType before bind makes the card show the image as unlocked, and the
            // show stat below then skips the unlock branch.
            mBean.unlockType = 0;
        }

        mFancyCard.bind(mBean, true);
        mFancyCard.setOnStatusBtnClickListener(this);
        initAd();
        genAnimData();

        // A locked image logs the unlock-dialog show. Otherwise a finished image, with progress 1
        // or more, logs the finished-dialog show. Any exception is swallowed so logging cannot
        // stop onCreate.
        try {
            if (mBean.unlockType == 1)
                StatRecorder.record("path_homepage", "home_unlock_dialog_show", mBean.imageId);
            else if (ImageWorkInfoHelper.getImageProgress(mBean.imageId) >= 1)
                StatRecorder.record("path_homepage", "home_fin_dialog_show", mBean.imageId);
        } catch (Exception e) {

        }
    }

    private void initAd() {
        // A reward ad for unlocking. The closed and full callbacks act the same way: unlock the
        // image, then either finish and go to the puzzle when opened from a mission, or return
        // position, type 1 and the bean to the caller.
        mAdHelper = new RewardVideoAdHelper(this, Constants.TU_UNLOCK_IMAGE);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List rewards) {
                ModelManager.getInstance().unlockImage(mBean.imageId);
                if (mIsFromMission) {
                    FancyActivity.this.finish();
                    tryGoInActivity();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_POSITION, mPosition);
                    intent.putExtra(PARAM_TYPE, 1);
                    intent.putExtra(PARAM_DATA, (Parcelable) mBean);
                    setResult(Activity.RESULT_CANCELED, intent);
                    FancyActivity.this.finish();
                }


            }

            @Override
            public void onVideoFull(View view, List rewards) {
                ModelManager.getInstance().unlockImage(mBean.imageId);
                if (mIsFromMission) {
                    FancyActivity.this.finish();
                    tryGoInActivity();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_POSITION, mPosition);
                    intent.putExtra(PARAM_TYPE, 1);
                    intent.putExtra(PARAM_DATA, (Parcelable) mBean);
                    setResult(Activity.RESULT_CANCELED, intent);
                    FancyActivity.this.finish();
                }
            }

            @Override
            public void onVideoFailed(View view, List rewards) {

            }
        });

        // Whether the full-screen ad closes or completes, PuzzleActivity starts with the app
        // context. A failure starts nothing.
        m3TimesFullScreenVideoAdHelper = new FullScreenVideoAdHelper(this, Constants.TU_FULL_3_TIMES);
        m3TimesFullScreenVideoAdHelper.setCallback(new IVideoRewardCallback() {

            @Override
            public void onVideoClosed(View view, List rewards) {
                PuzzleActivity.startActivity(BaseUtil.getAppContext(), mBean);
            }

            @Override
            public void onVideoFull(View view, List rewards) {
                PuzzleActivity.startActivity(BaseUtil.getAppContext(), mBean);
            }

            @Override
            public void onVideoFailed(View view, List rewards) {

            }
        });
    }

    /**
     * Logs the close stat using the same locked or finished rule as the show stat in onCreate,
     * then backs out with -1 so no real position reaches the caller.
     */
    final void closeCard() {
        try {
            float progress = ImageWorkInfoHelper.getImageProgress(mBean.imageId);
            if (mBean.unlockType == 1)
                StatRecorder.record("path_homepage", "home_unlock_dialog_close", mBean.imageId);
            else if (progress >= 1)
                StatRecorder.record("path_homepage", "home_fin_dialog_close", mBean.imageId);
        } catch (Exception e) {

        }
        back(-1);
    }

    /**
     * 生成涂鸦进度bitmap
     */
    private void genAnimData() {
        // If cache.json is missing or parses to null, this returns early and leaves bitmap and
        // canvas null.
        opStreamManager = new OpStreamManager(this, mBean.imageId);
        String json = Util.readSdCardFile(Util.getAppRoot(this) + mBean.imageId + "/cache.json");
        roundData = new Gson().fromJson(json, RoundData.class);
        if (roundData == null) {
            return;
        }
        // Integer division: a col of 50 gives a size of 24 and a width of 1200, while a col of 70
        // gives 17 and a width of 1190. A col of 0 throws ArithmeticException.
        size = 1200 / roundData.col;
        bitmap =
                Bitmap.createBitmap(roundData.col * size, roundData.row * size, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#ffffff"));
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        // x walks the rows and y the columns, so y sets the rectangle's left edge and x its top
        // edge. An unselected cell is drawn faintly, at alpha 100, in entry 1 of the colour for
        // its id. A selected cell is drawn opaque in entry 0 of the colour for its curId.
        for (int x = 0; x < roundData.row; ++x) {
            for (int y = 0; y < roundData.col; y++) {
                if (!roundData.map.get(x).get(y).selected) {
                    localPaint.setColor(
                            Color.parseColor(roundData.colors.get(roundData.map.get(x).get(y).id)[1]));
                    // Alpha is set after setColor because setColor replaces the paint's alpha.
                    localPaint.setAlpha(100);
                } else {
                    localPaint.setColor(
                            Color.parseColor(roundData.colors.get(roundData.map.get(x).get(y).curId)[0]));
                    localPaint.setAlpha(255);
                }
                canvas.drawRect(y * size, x * size, (y + 1) * size, (x + 1) * size, localPaint);
            }
        }

        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign);
        Matrix matrix = new Matrix();
        float width = size * roundData.col;

        // The sign is scaled to 30% of the bitmap width and placed 10 pixels in from the
        // bottom-right corner. For example, with a width of 1200 and a 200-pixel sign, the scale
        // is 1.8, the scaled width is 360, and the left edge lands at 1200 - 360 - 10 = 830.
        float scaleRate = width * 0.3f / signBitmap.getWidth();
        matrix.postScale(scaleRate, scaleRate);
        matrix.postTranslate(bitmap.getWidth() - signBitmap.getWidth() * scaleRate - 10,
                bitmap.getHeight() - signBitmap.getHeight() * scaleRate - 10);
        canvas.drawBitmap(signBitmap, matrix, null);

        // After drawing, every cell is reset to unselected with curId equal to id, so roundData
        // holds a blank board.
        for (int x = 0; x < roundData.row; ++x) {
            for (int y = 0; y < roundData.col; y++) {
                roundData.map.get(x).get(y).selected = false;
                roundData.map.get(x).get(y).curId = roundData.map.get(x).get(y).id;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity starts finishing, so it reaches the caller.
        back(-1);
        super.onBackPressed();
    }

    /**
     * Every non-mission exit returns RESULT_CANCELED, so the caller tells exits apart by the
     * extras. A position of -1 means the card was closed, mPosition means it was opened, and type
     * 1 means it was unlocked.
     */
    final void back(int pos) {
        if (mIsFromMission) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(PARAM_POSITION, pos);
            setResult(Activity.RESULT_CANCELED, intent);
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onClosebtn() {
        closeCard();
    }

    @Override
    public boolean onStatusBtnClick(int status) {
        if (status == FancyCard.TYPE_CLICK_UNLOCK) {
            StatRecorder.record("path_homepage", "home_unlock_dialog_open", mBean.imageId);
            // The reward ad is anchored on the card. Unlocking waits for the video callbacks in
            // initAd.
            mAdHelper.startRewardAD(mFancyCard, null);
        } else if (status == FancyCard.TYPE_CLICK_OPEN) {
            // The position is returned first, then the puzzle starts, so both run after the finish
            // request.
            back(mPosition);
            tryGoInActivity();
        } else if (status == FancyCard.TYPE_CLICK_REPLAY) {
            StatRecorder.record("path_homepage", "home_fin_dialog_replay", mBean.imageId);
            // Returns true only on the first replay of an image. The preference is set then, so
            // later replays return false.
            if ((!PrefUtil.getKeyBoolean("rich_show_draw_id_" + mBean.imageId, false))) {
                PrefUtil.setKey("rich_show_draw_id_" + mBean.imageId, true);
                return true;
            }
        }
        return false;
    }

    private void tryGoInActivity() {
        if (shouldShowAdBeforeGo()) {
            m3TimesFullScreenVideoAdHelper.startShowAD(mFancyCard, null);
        } else {
            PuzzleActivity.startActivity(BaseUtil.getAppContext(), mBean);
        }
    }

    /**
     * Offline, this is always false. Online, it is true when the stored count plus one is a
     * multiple of 3: a stored 2 gives 3 and true, while a stored 3 gives 4 and false. The stored
     * count itself is not changed here.
     */
    private boolean shouldShowAdBeforeGo() {
        if (!NetworkUtil.isConnected(this)) {
            return false;
        }
        long clickCounts = PrefUtil.getKeyLong(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, 0L);
        clickCounts ++;
        return clickCounts % 3 == 0;
    }
}
