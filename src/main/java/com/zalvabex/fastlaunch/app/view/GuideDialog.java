/*
 * Shows a full-width, two-page guide in a ViewPager, with arrow images for switching pages and a
 * close button. On the first page, two images are animated in a chain: the first one scales up,
 * then the second one does, and then the pager moves to the second page on its own. A dismissed
 * flag set on dismissal stops this chain from continuing. Every dismissal calls
 * GuideListener.onFinish, and the page-change listener shows or hides the two arrows based on the
 * page and how many selections have happened.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalvabex.fastlaunch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 引导弹窗
 */
public class GuideDialog extends SafeDialog {
    /**
     * prevArrow and nextArrow are the dialog-level arrows. The animated pair are separate views
     * inside the first page.
     */
    private ImageView prevArrow;
    private ViewPager pager;
    private List<View> pages;
    private ImageView nextArrow;
    private AnimationSet prevAnim;
    private AnimationSet nextAnim;
    /**
     * Checked by the animation callbacks so they stop changing views or pages once the dialog has
     * closed.
     */
    private boolean dismissed = false;
    /**
     * Counts page selections. ViewPager does not report the starting page, so the first
     * programmatic or swiped move counts as 1.
     */
    private int selectCount = 0;
    private GuideListener listener;

    public GuideDialog(@NonNull Activity context, GuideListener listener) {
        super(context, R.style.g8);
        this.listener = listener;
    }


    private void initListeners() {
        findViewById(R.id.om).setOnClickListener(this::onCloseClick);

        // This runs on any dismissal, whether from the close button or from the back key, which is
        // still allowed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed = true;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectCount++;
                // For example, the automatic move to page 1 gives a count of 1, which shows prev
                // and hides next. A swipe back to page 0 gives a count of 2, which shows next.
                // Before any selection, the arrows keep their layout visibility.
                boolean nextShow = position == 0 && selectCount > 1;
                boolean prevShow = position == 1;
                nextArrow.setVisibility(nextShow ? View.VISIBLE : View.INVISIBLE);
                prevArrow.setVisibility(prevShow ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        prevArrow.setOnClickListener(this::onPrevClick);
        nextArrow.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        pager.setCurrentItem(1);
    }

    private void setupAnimations(ImageView prev, ImageView next) {
        // The true argument makes the child animations use the set's interpolator.
        prevAnim = new AnimationSet(true);
        nextAnim = new AnimationSet(true);


        // Scales from 1.0 to 1.07 around the view's center over 1500 ms. The same ScaleAnimation
        // instance is added to both sets.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        prevAnim.addAnimation(scaleAnimation);
        nextAnim.addAnimation(scaleAnimation);

        prevAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the animation so the first image returns to normal size, swaps both
                // images, and then starts the second stage on the other image.
                if (!dismissed) {
                    prev.clearAnimation();
                    prev.setImageResource(R.drawable.fw);
                    next.setImageResource(R.drawable.fz);

                    next.startAnimation(nextAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        nextAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final stage swaps the second image and moves the pager to page 1, which
                // triggers onPageSelected.
                if (!dismissed) {
                    next.clearAnimation();
                    next.setImageResource(R.drawable.fy);
                    pager.setCurrentItem(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void loadGifs() {
        Glide.with(getContext()).asGif().load(R.drawable.hb).into(prevArrow);
        Glide.with(getContext()).asGif().load(R.drawable.hc).into(nextArrow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bu);
        Window window = getWindow();
        // Removing the decor padding and using MATCH_PARENT width let the dialog fill the screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);


        prevArrow = findViewById(R.id.fq);
        nextArrow = findViewById(R.id.fx);
        pager = findViewById(R.id.q8);
        // loadGifs needs the arrow views found above, and initListeners needs the pager adapter
        // and arrows to be set up first.
        loadGifs();
        initPages();
        initListeners();
        setCanceledOnTouchOutside(false);

    }

    private void onPrevClick(View view) {
        pager.setCurrentItem(0);
    }

    private void initPages() {
        pages = new ArrayList<>();
        View page1 = View.inflate(getContext(), R.layout.e_, null);
        ImageView prev = page1.findViewById(R.id.g0);
        ImageView next = page1.findViewById(R.id.g1);

        View page2 = View.inflate(getContext(), R.layout.ea, null);
        ImageView secondPageGif = page2.findViewById(R.id.fy);
        // Load it into the imageview
        Glide.with(getContext()).asGif().load(R.drawable.bo).into(secondPageGif);

        pages.add(page1);
        pages.add(page2);
        pager.setAdapter(new GuidePagerAdapter(pages));

        // The animations are built on views from page 1, so this must come after that page is
        // inflated. Starting prevAnim begins the chain.
        setupAnimations(prev, next);
        prev.startAnimation(prevAnim);
    }

    public interface GuideListener {
        void onFinish();
    }

    private void onCloseClick(View view) {
        dismiss();
    }


    /**
     * Serves the two prebuilt page views. Each view is its own key, which is why isViewFromObject
     * compares by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }
    }
}
