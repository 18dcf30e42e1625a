/*
 * Immutable value describing one track by index, numeric type, language and MIME type; equality
 * needs all four fields to match, and the hash folds them in that order.
 */
package app.zaldebex.player.ui.player;

/**
 * A track's index, type, language and MIME type.
 */
public final class SystemTrack
{
	public final int index;
	public final int type;
	public final String language;
	public final String mime;

	public SystemTrack(final int index, final int type, final String language, final String mime)
	{
		this.index = index;
		this.type = type;
		this.language = language;
		this.mime = mime;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof SystemTrack))
		{
			return false;
		}
		SystemTrack track = (SystemTrack) o;
		// Language and mime must be non-null, as equals and hashCode call their methods directly.
		return index == track.index && type == track.type && language.equals(track.language)
				&& mime.equals(track.mime);
	}

	@Override
	public final int hashCode()
	{
		// Each step multiplies the running hash by 31 before adding the next field: index 2, type
		// 1 gives (1 + 62) * 31 = 1953 before language is added.
		int result = Integer.hashCode(index) * 31;
		result = (Integer.hashCode(type) + result) * 31;
		result = (language.hashCode() + result) * 31;
		return mime.hashCode() + result;
	}

	@Override
	public final String toString()
	{
		return "SystemTrack(index=" + index + ", type=" + type + ", language=" + language + ", mime=" + mime + ")";
	}
}
