package app.zaldebex.player.ui.main;

/**
 * A channel played straight from its stream URL, with a title and an image.
 */
public final class DirectChannel
{
	public final String title;
	public final String streamUrl;
	public final String imageUrl;

	public DirectChannel(final String title, final String streamUrl, final String imageUrl)
	{
		this.title = title;
		this.streamUrl = streamUrl;
		this.imageUrl = imageUrl;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DirectChannel))
		{
			return false;
		}
		DirectChannel channel = (DirectChannel) o;
		// All three fields must be non-null: equals and hashCode call methods on them, so a null
		// field throws NullPointerException.
		return title.equals(channel.title) && streamUrl.equals(channel.streamUrl)
				&& imageUrl.equals(channel.imageUrl);
	}

	@Override
	public final int hashCode()
	{
		// Combines as (title*31 + streamUrl)*31 + imageUrl in int arithmetic, which may wrap;
		// equal channels always give equal hashes.
		int result = title.hashCode() * 31;
		result = (streamUrl.hashCode() + result) * 31;
		return imageUrl.hashCode() + result;
	}

	@Override
	public final String toString()
	{
		return "DirectChannel(title=" + title + ", streamUrl=" + streamUrl + ", imageUrl=" + imageUrl + ")";
	}
}
