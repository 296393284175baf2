/*
 * newInstance builds each page and puts its data in the arguments bundle, which the system keeps
 * when it recreates the fragment. onCreateView reads that bundle back, starts or reuses the photo
 * load and binds the texts. The caption setting lives in the same bundle, so hiding or showing
 * captions survives recreation. captionPanel is valid only between onCreateView and onDestroyView.
 */
package com.mivorio.dev637672.app741160;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Not part of the arguments, so a recreated fragment has a null loader here.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        if (loader == null) {
            // made again by the system
            loader = ImageLoader.getInstance(getActivity());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // Tags the view before loading so ImageLoadTask can tell whether its result still belongs
        // here.
        photo.setTag(assetPath);
        BitmapDrawable cached = loader.load(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // A cache hit starts no task, so the tag is cleared at once.
            photo.setTag(null);
        }
        // A long press on the photo opens the fragment's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation on first show, so pages do not fade in as they are created.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionVisible stops touching a view that no longer exists.
        captionPanel = null;
    }

    /** Shows or hides the title and caption; kept for a view that is not made yet. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Requires the arguments that newInstance sets; a fragment created another way has none.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        // INVISIBLE keeps the panel's space, so the layout does not shift when captions are
        // toggled.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
    }
}
