// Stand-in for the box-office servlet EIWServ, which can't be had here: a mail put in the outbox.
package boxoffice;

/**
 * A recorded mail: command is the command that caused it (14, 79, 112, 115, 134).
 */
public class Mail
{
    public final int command;
    public final String to;
    public final String subject;
    public final String body;

    public Mail(int command, String to, String subject, String body)
    {
        this.command = command;
        this.to = to == null ? "" : to;
        this.subject = subject == null ? "" : subject;
        this.body = body == null ? "" : body;
    }

    public String toString()
    {
        return "Mail (Kommando " + command + ") an " + to + ": " + subject + "\n" + body;
    }
}
