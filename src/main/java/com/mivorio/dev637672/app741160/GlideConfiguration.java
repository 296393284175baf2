package com.mivorio.dev637672.app741160;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	/**
	 * ARGB_8888 uses four bytes per pixel, so 1080x1920 needs about 8.3 MB.
	 */
	@Override
	public void a(GlideBuilder builder)
	{
		// Decode images in full ARGB_8888 quality
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
