package com.talderex.hearts9.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Image;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;

/**
 * One content image, large and full screen. A tap closes it.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        getSupportActionBar().hide();

        Image image = getIntent().getParcelableExtra(Consts.KEY_IMAGE);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // Scaled down to the screen, so a large image is not decoded at full size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageLoaderHelper.getInstance().load(image.large.url).resize(metrics.widthPixels, metrics.heightPixels)
                .centerInside().onlyScaleDown().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
