/*
 * Shows a list of attachments as ViewPager pages, building one ZoomImageView per position. The
 * popedom check comes first, then the content type decides between a Glide-loaded picture and a
 * type icon. Inside ZoomImageView, baseMatrix fits the drawable to the view, drawMatrix adds the
 * zoom and pan, and scale records the zoom as a multiple of that fit. Pinch, double tap and drag
 * change drawMatrix through zoomBy or a translate, and fixBounds then pulls the image back over
 * the view. canScrollHorizontally tells the ViewPager whether a sideways drag should pan the image
 * or turn the page.
 */
package com.zalsanor.ordermaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.FileUtils;

import java.util.List;

/**
 * One full-screen page per attachment. Pictures are loaded into an image that zooms with two
 * fingers or a double tap; other files show their type icon, and attachments without view right
 * (popedom other than "1") show the no-right image.
 */
public class ZoomViewPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    /**
     * Held as given without a copy, so getCount follows later changes to the caller's list.
     */
    private List<AttachmentEntity> mList;

    public ZoomViewPagerAdapter(Activity activity, List<AttachmentEntity> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView imageView = new ZoomImageView(mActivity);
        AttachmentEntity entity = mList.get(position);
        // TextUtils.equals accepts null, so an attachment with no popedom also shows the no-right
        // image.
        if (!TextUtils.equals(entity.popedom, "1")) {
            imageView.setImageResource(R.mipmap.no_right);
        } else if (FileUtils.isPicture(entity.content_type)) {
            // Local files keep their path in url, server files their address in url_new.
            Glide.with(mActivity).load(entity.isLocal ? entity.url : entity.url_new)
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.load_failure)
                    .into(imageView);
        } else {
            imageView.setImageResource(FileUtils.getDefaultResoure(entity.content_type));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ZoomImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a removed attachment disappears.
     */
    @Override
    public int getItemPosition(Object object) {
        // Recreating every page also resets any zoom on the pages still shown.
        return POSITION_NONE;
    }

    /**
     * Image shown fitted to the page; pinch or double tap zooms it (up to MAX_SCALE) and a zoomed
     * image can be dragged. While it can still move sideways it reports that it can scroll, so the
     * ViewPager leaves the drag to it.
     */
    private static class ZoomImageView extends ImageView {
        private static final float MAX_SCALE = 4f;
        private static final float DOUBLE_TAP_SCALE = 2f;

        private final Matrix baseMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final RectF rect = new RectF();
        /**
         * Zoom as a multiple of the fitted size, kept between 1 and MAX_SCALE; 1 means the image
         * is fitted.
         */
        private float scale = 1f;
        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;

        ZoomImageView(Context context) {
            super(context);
            // setImageMatrix only affects drawing with the MATRIX scale type.
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // At the fitted size a drag does not pan, and canScrollHorizontally reports
                    // false, so the ViewPager pages instead.
                    if (scale > 1f) {
                        drawMatrix.postTranslate(-distanceX, -distanceY);
                        fixBounds();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap on a zoomed image returns it to the fitted view; otherwise it
                    // zooms to 2x around the tapped point.
                    if (scale > 1f) {
                        resetMatrix();
                    } else {
                        zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    }
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // Any new drawable set here starts fitted at scale 1.
            resetMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The view measures 0 until its first layout, so resetMatrix returns early until then
            // and fits the image here once the size is known.
            resetMatrix();
        }

        // Fits the image into the view, centered, at scale 1.
        private void resetMatrix() {
            Drawable d = getDrawable();
            int vw = getWidth(), vh = getHeight();
            // Drawables without an intrinsic size report -1, and a zero view size would make the
            // fit meaningless.
            if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // For a 1080x1920 view and a 2000x1000 image, fit = min(0.54, 1.92) = 0.54, giving
            // 1080x540, then moved down by (1920 - 540) / 2 = 690.
            float fit = Math.min((float) vw / dw, (float) vh / dh);
            baseMatrix.reset();
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
            drawMatrix.set(baseMatrix);
            scale = 1f;
            setImageMatrix(drawMatrix);
        }

        private void zoomBy(float factor, float focusX, float focusY) {
            // For example, scale 3 and factor 2 give target 4 and f = 4/3, while scale 1 and
            // factor 0.5 give target 1 and f = 1, so the image never shrinks below its fit.
            float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
            float f = target / scale;
            scale = target;
            // Scaling about the focus keeps the point under the fingers or the tap in place.
            drawMatrix.postScale(f, f, focusX, focusY);
            fixBounds();
        }

        // Keeps the image over the view: centered along a side where it is smaller than the view,
        // otherwise without an empty gap at either edge.
        private void fixBounds() {
            if (!imageRect()) {
                return;
            }
            float dx = 0, dy = 0;
            int vw = getWidth(), vh = getHeight();
            // For a 500px-wide image in a 1080px view, dx = 290 - rect.left, which centers it; a
            // wider image is only moved to close a gap at one edge.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            drawMatrix.postTranslate(dx, dy);
            setImageMatrix(drawMatrix);
        }

        private boolean imageRect() {
            Drawable d = getDrawable();
            if (d == null) {
                return false;
            }
            // Mapping the drawable's own bounds through drawMatrix gives where the image is drawn
            // in view coordinates.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            return true;
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            if (scale <= 1f || !imageRect()) {
                return false;
            }
            // The 1px margin absorbs float rounding: an image whose right edge sits at the view's
            // edge reports false, so the next swipe turns the page.
            return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getPointerCount() > 1 && getParent() != null) {
                // Two fingers belong to the zoom, not to paging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scaleDetector.onTouchEvent(event);
            // During a pinch the gesture detector is not fed, so finger movement is not also taken
            // as a pan.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
