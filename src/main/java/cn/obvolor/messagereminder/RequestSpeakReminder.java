package cn.obvolor.messagereminder;

/**
 * Same TTS behaviour as SpeakingNowReminder; only the manager's sound and icon choices differ.
 */
public abstract class RequestSpeakReminder extends SpeakingNowReminder
{
}
