/**
 * Checked exception that carries only a message about insufficient memory.
 */
public class InsufficientMemoryException extends Exception
{
    public InsufficientMemoryException(String aMessage)
    {
        super(aMessage);
    }

}
