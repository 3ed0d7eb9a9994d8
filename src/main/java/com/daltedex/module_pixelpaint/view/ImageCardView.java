/*
 * A square view that draws one bitmap stretched to fill its whole area. setId() cancels any
 * earlier load and fetches the bitmap for the new id through BitmapManager on an IO thread. On the
 * main thread it keeps the result only if the id is still current, then redraws. update() fetches
 * a fresh bitmap synchronously through BitmapManager.getUpdate, and detaching from the window
 * cancels any pending load.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.manager.BitmapManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageCardView extends View {

    Bitmap bitmap;
    String id;
    private Paint mPaint;
    private Subscription mSubscription;
    private Matrix matrix;
    private Context mContext;
    private boolean mHasPaint;
    private boolean mIsInFancy;

    public ImageCardView(Context context) {
        super(context);
        init();
        this.mContext = context;
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.mContext = context;
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.mContext = context;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        // Bitmap filtering is turned off explicitly only on API 29, which gives nearest-neighbour
        // sampling when the bitmap is scaled up there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            mPaint.setFilterBitmap(false);
        }
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int desired = 200;

        // Square view sized by the width spec
        int measuredWidth = measureDimension(desired, widthMeasureSpec);
        int measuredHeight = measuredWidth;

        setMeasuredDimension(measuredWidth,measuredHeight);

    }
    public int measureDimension(int desiredSize, int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            result = Math.min(desiredSize, specSize);
        } else {
            // The parent has not imposed any constraint on the child.
            result = desiredSize;
        }

        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.reset();

        float measuredWidth = this.getMeasuredWidth();
        float measuredHeight = this.getMeasuredHeight();
        // Inside a fancy card the real laid-out size is used instead of the measured size, because
        // the two can differ when the parent lays the view out at another size than it measured.
        if( mIsInFancy){
            measuredHeight = this.getHeight();
            measuredWidth = this.getWidth();
        }
        float scaleX = measuredWidth / bitmap.getWidth();
        float scaleY = measuredHeight / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, mPaint);
    }


    /**
     * This overloads View.setId(int) and does not change the view's integer id.
     */
    public void setId(String id) {
        setId(id,false);
    }

    public void setId(String id, boolean isInFancy) {
        // An empty or null id is ignored, so the previous id, bitmap and any pending load stay as
        // they are.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        this.id = id;
        mIsInFancy = isInFancy;
        clear();

        mSubscription = Observable.just(id).flatMap(new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(String s) {
                return Observable.just(BitmapManager.getBitmap(s, mContext));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // This drops results for an id that was replaced while loading. It then
                        // reads the bitmap again through BitmapManager on the main thread and
                        // stores that one, not the one it received.
                        if (bitmap == null || !id.equals(ImageCardView.this.id)) {
                            return;
                        }
                        ImageCardView.this.bitmap = BitmapManager.getBitmap(id, mContext);
                        if (ImageCardView.this.bitmap != null) {
                            invalidate();
                        }

                    }
                }, new Action1<Throwable>() {
                    // A failed load of the current id clears the previous id's bitmap.
                    @Override
                    public void call(Throwable throwable) {
                        if (id.equals(ImageCardView.this.id)) {
                            ImageCardView.this.bitmap = null;
                            invalidate();
                        }
                    }
                });
    }

    /**
     * This runs synchronously on the caller's thread with the current id. A null result leaves the
     * field null without a redraw, so the old frame stays on screen until the next draw.
     */
    public void update() {
        bitmap = BitmapManager.getUpdate(id, mContext);
        if (bitmap != null) {
            invalidate();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    private void clear() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }

    }
}
