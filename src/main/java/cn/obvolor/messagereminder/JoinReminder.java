/*
 * Empty subclass of Reminder; the manager builds one per user-join prompt.
 */
package cn.obvolor.messagereminder;

public abstract class JoinReminder extends Reminder
{
}
