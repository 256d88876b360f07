package it.alvabex.ioc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.databinding.MergeActivityBinding;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.io.File;

/**
 * Shows the product passed as "Product_args" (MainActivity.onMergeSelect, the "merge" tab of the
 * product detail): its big image as the background and its small image laid over it.
 */
public class MergeActivity extends Activity {

    private MergeActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = MergeActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Product product = (Product) getIntent().getSerializableExtra("Product_args");
        if (product == null) {
            return;
        }

        loadProductImage(product.getBigImage(), binding.imageBackgroud);
        loadProductImage(product.getSmallImage(), binding.imageOverlay);
    }

    /**
     * A file already under files/img is shown from there. Otherwise the name is resolved to a URL
     * under "img"; offline, Glide reads only from its cache. No name shows the default image.
     */
    private void loadProductImage(String imageName, ImageView imageView) {
        if (imageName == null || imageName.isEmpty()) {
            imageView.setImageResource(ImageUtils.getDefaultProductImage());
            return;
        }

        File file = new File(getFilesDir() + "/img/" + imageName);
        if (file.exists()) {
            Glide.with(this)
                    .load(file)
                    .fitCenter()
                    .error(ImageUtils.getDefaultProductImage())
                    .into(imageView);
            return;
        }

        try {
            String url = new WebUtils(this).getResourceString("img", imageName);
            Glide.with(this)
                    .load(url)
                    .fitCenter()
                    .onlyRetrieveFromCache(!iOCApplication.isConnected())
                    .placeholder(ImageUtils.getPlaceholderProductImage())
                    .error(ImageUtils.getDefaultProductImage())
                    .fallback(ImageUtils.getDefaultProductImage())
                    .into(imageView);
        } catch (Exception e) {
            AppLog.e(MergeActivity.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            imageView.setImageResource(ImageUtils.getDefaultProductImage());
        }
    }
}
