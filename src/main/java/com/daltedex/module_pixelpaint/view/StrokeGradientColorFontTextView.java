/*
 * Draws text with an outline by pairing this view with a second TextView built from the same
 * attributes. That second view gets a stroke paint and a border colour, is kept at the same size
 * and bounds, and is painted first in onDraw, so this view's fill lands on top of it. The fill is
 * either a solid colour from the t_color attribute or a vertical gradient, and the public setters
 * can switch between the two later. initTextView must run before initBorder because it reads the
 * isFontStroke flag that initBorder uses.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.TypefaceManager;

public class StrokeGradientColorFontTextView extends AppCompatTextView {

    /**
     * The outline layer. It is not added to any parent in this class, so this view measures, lays
     * it out and draws it itself.
     */
    private TextView borderText = null;

    private Context mContext;

    boolean isStroke = true;

    public StrokeGradientColorFontTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }


    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built from the same attributes and style, so its text size, padding and similar settings
        // match this view's.
        borderText = new TextView(context,attrs,defStyle);
        mContext = context;
        initTextView(attrs);
        initBorder();
    }


    private void initTextView(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.GradientColorFontTextView);
        int startColor = typedArray.getColor(R.styleable.GradientColorFontTextView_start_color, Color.parseColor("#9b5728"));
        int endColor = typedArray.getColor(R.styleable.GradientColorFontTextView_end_color, Color.parseColor("#421808"));
        int textColor = typedArray.getColor(R.styleable.GradientColorFontTextView_t_color, 0xffffffff);
        isStroke = typedArray.getBoolean(R.styleable.GradientColorFontTextView_isFontStroke, true);

        Typeface customTypeface = TypefaceManager.getInstance().getGameTypeface();
        if(customTypeface!=null){
            setTypeface(customTypeface);
        }
        // Opaque white is both the attribute default and the test for no colour given, so an
        // explicit opaque white t_color also falls through to the gradient.
        if (textColor != 0xffffffff) {
            setTextColor(textColor);
            this.invalidate();
        } else {
            // The gradient runs down the y axis from 0 to the text size in pixels, and CLAMP holds
            // the end colour past it. With a 40px text size, y 0 is startColor and y 40 and below
            // is endColor.
            Shader shader = new LinearGradient(0, 0, 0, getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
            this.getPaint().setShader(shader);
            this.invalidate();
        }
        typedArray.recycle();
    }

    private void initBorder() {
        TextPaint borderPaint = borderText.getPaint();
        if (isStroke) {
            // The width is in pixels and the stroke is centred on the glyph edges, so about half
            // of it shows outside the fill.
            borderPaint.setStrokeWidth(12);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderText.setTextColor(getResources().getColor(R.color.black_trans_80));
        // Gravity is copied only here, so later setGravity calls on this view do not reach the
        // outline.
        borderText.setGravity(getGravity());
        Typeface customTypeface = TypefaceManager.getInstance().getGameTypeface();
        if(customTypeface!=null){
            borderText.setTypeface(customTypeface);
        }

    }

    public void setFontTextColor(@ColorInt int color) {
        // The paint's shader takes precedence over the text color, so it is cleared first.
        getPaint().setShader(null);
        setTextColor(color);
        this.invalidate();
    }

    public void setFontTextColor(final @ColorInt int start, final @ColorInt int end) {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after a layout pass, when the measured height is known. The
                // gradient covers only the lower 30%: at height 100 it spans y 70 to 100, with the
                // start colour held above 70.
                Shader shader = new LinearGradient(0, getMeasuredHeight() * 0.7f, 0, getMeasuredHeight(), start, end, Shader.TileMode.CLAMP);
                getPaint().setShader(shader);
                invalidate();
            }
        });
    }


    /**
     * @param colorId  颜色的id
     */
    public void setBorderColor(@ColorRes int colorId){
        borderText.setTextColor(getResources().getColor(colorId));
    }

    public void setBorderWidth(float width){
        // Has a visible effect only when the outline paint uses STROKE style, that is when
        // isFontStroke was true.
        borderText.getPaint().setStrokeWidth(width);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the same specs, so the outline gets the same measured size as this view.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderText != null) {
            CharSequence charSequence = borderText.getText();
            // setText is called only when the text differs, because it can request a new layout
            // and redraw on every frame otherwise.
            if (charSequence==null || !charSequence.equals(getText())) {
                borderText.setText(getText());
            }
        }
        // The outline is drawn first and the fill second, so the fill covers the inner half of the
        // stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
