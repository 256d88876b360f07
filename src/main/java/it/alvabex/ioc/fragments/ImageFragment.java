package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.databinding.FragmentImageBinding;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

/**
 * One page of the image pager: the big picture of the Image passed under "Image_args".
 */
public class ImageFragment extends Fragment {

    public static final String ARGS = "Image_args";
    private Image image;
    private FragmentImageBinding binding;

    public ImageFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARGS)) {
                image = (Image) getArguments().getSerializable(ARGS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentImageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Loaded by URL through Glide, as the other image pagers do. An image without a big picture
     * shows the default image; when offline Glide reads only from its cache, and a miss shows the
     * default image too. Failures building the URL leave the page empty.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String imageName = image.getImg_big();
        if (imageName.isEmpty()) {
            binding.image.setImageResource(ImageUtils.getDefaultProductImage());
            return;
        }

        try {
            String imageUrl = new WebUtils(getActivity()).getResourceString("img", imageName);
            Glide.with(this)
                    .load(imageUrl)
                    .fitCenter()
                    .onlyRetrieveFromCache(!iOCApplication.isConnected())
                    .placeholder(ImageUtils.getPlaceholderProductImage())
                    .error(ImageUtils.getDefaultProductImage())
                    .fallback(ImageUtils.getDefaultProductImage())
                    .into(binding.image);
        } catch (Exception ignored) {}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
