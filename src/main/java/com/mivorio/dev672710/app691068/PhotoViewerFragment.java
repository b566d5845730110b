/*
 * Builds one viewer page. newInstance packs path, title, caption and caption visibility into the
 * arguments bundle, and onCreateView reads them back to fill the views and fetch the photo through
 * ImageCache. setCaptionVisible changes both the bundle and the live caption, and keeping state in
 * the arguments lets a page the system recreates come back as it was.
 */
package com.mivorio.dev672710.app691068;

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
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_SHOWN = "caption_shown";

    /**
     * Set only by newInstance and not saved in the bundle, so a fragment the system recreates
     * starts with null here.
     */
    private ImageCache imageCache;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private TextView caption;

    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                                  final boolean captionShown, final ImageCache imageCache)
    {
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(ARG_CAPTION));
        caption.setVisibility(args.getBoolean(ARG_CAPTION_SHOWN) ? View.VISIBLE : View.GONE);

        final ImageView photo = view.findViewById(R.id.photo);
        // The hosting activity supplies the photo's long-press menu and handles its items.
        getActivity().registerForContextMenu(photo);
        // A page restored by the pager after recreation was not handed a cache.
        if (imageCache == null)
        {
            imageCache = ImageCache.getInstance(getActivity());
        }
        final String path = args.getString(ARG_PATH);
        // The tag is set before the lookup, so an ImageTask started on a miss finds its path there
        // and draws the photo when decoding ends.
        photo.setTag(path);
        final BitmapDrawable drawable = imageCache.get(path, new ImageTask(photo, path));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            // On a hit no task was started, and with the tag null no ImageTask for this path can
            // replace the drawable, since path.equals(null) is false.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the reference stops setCaptionVisible from touching a view that is gone; the
        // bundle keeps the state.
        caption = null;
    }

    /**
     * Shows or hides the caption; a page not yet laid out takes the state when it is.
     */
    public void setCaptionVisible(final boolean visible, final boolean animate)
    {
        // The bundle is written first, so a page whose view is not yet, or no longer, created
        // picks up the state in its next onCreateView.
        getArguments().putBoolean(ARG_CAPTION_SHOWN, visible);
        if (caption == null)
        {
            return;
        }
        if (animate)
        {
            caption.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        caption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
