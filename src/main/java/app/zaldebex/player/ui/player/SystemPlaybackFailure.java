/*
 * Immutable value pairing a playback failure message with a retry flag; equals, hashCode and
 * toString all use both fields.
 */
package app.zaldebex.player.ui.player;

/**
 * A playback failure message and whether it can be retried.
 */
public final class SystemPlaybackFailure
{
	public final String message;
	public final boolean retryable;

	public SystemPlaybackFailure(final String message, final boolean retryable)
	{
		this.message = message;
		this.retryable = retryable;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof SystemPlaybackFailure))
		{
			return false;
		}
		SystemPlaybackFailure failure = (SystemPlaybackFailure) o;
		// Message must be non-null, since equals and hashCode call its methods directly.
		return message.equals(failure.message) && retryable == failure.retryable;
	}

	@Override
	public final int hashCode()
	{
		// Hash is 31 times the message hash plus Boolean.hashCode (1231 for true, 1237 for false).
		int result = message.hashCode() * 31;
		return Boolean.hashCode(retryable) + result;
	}

	@Override
	public final String toString()
	{
		return "SystemPlaybackFailure(message=" + message + ", retryable=" + retryable + ")";
	}
}
