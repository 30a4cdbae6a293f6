/*
 * Empty subclass of Reminder; the manager builds one per meeting-invite prompt.
 */
package cn.obvolor.messagereminder;

public abstract class InviteReminder extends Reminder
{
}
