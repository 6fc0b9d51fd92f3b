/*
 * Shows a list of image addresses full screen in a ViewPager, one ImageView per page, starting at
 * the given position. The extras are read in loadIntentExtras, which BaseActivity runs before this
 * onCreate builds the pager. A page listener keeps an "n/size" label current, and tapping any
 * image closes the screen.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.util.ImageLoadUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * The goods' pictures full screen, from the one tapped ("position" of "size" in "pictures", their
 * addresses); swipe for the others, tap to close.
 */
public class FullScreenViewPagerActivity extends BaseActivity {

    private ArrayList<String> pictures;
    private int position;
    private int size;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_full_screen_pager);
        indexView = (TextView) findViewById(R.id.tv_full_screen_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_full_screen);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself, so identity matches a view to
                // its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(FullScreenViewPagerActivity.this);
                ImageLoadUtils.getInstance().displayImage(image, pictures.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                // The view is both added to the container and returned as the page's key;
                // destroyItem removes that same view.
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        pager.setCurrentItem(position);
        // Called directly because no page-change event comes when the start position is already
        // the current one, e.g. 0.
        showIndex(position);
    }

    private void showIndex(int page) {
        // 1-based for display: page 0 of 5 reads "1/5". The total is the size extra, not the page
        // count.
        indexView.setText((page + 1) + "/" + size);
    }

    @Override
    public void loadIntentExtras() {
        pictures = getIntent().getStringArrayListExtra("pictures");
        position = getIntent().getIntExtra("position", 0);
        // Without a size extra the total falls back to the number of addresses.
        size = getIntent().getIntExtra("size", pictures.size());
    }
}
