/*
 * Empty subclass of Reminder; the manager builds one per user-exit prompt.
 */
package cn.obvolor.messagereminder;

public abstract class ExitReminder extends Reminder
{
}
