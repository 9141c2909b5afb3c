/*
 * A checked exception that carries only a message, thrown by resources such as HttpResource for a
 * request they cannot serve.
 */
package telnovan.es.util;

/**
 * Thrown when a resource cannot serve a request; the servlet answers it with a 500.
 */
public class HTTPException extends Exception
{
	public HTTPException(String message)
	{
		super(message);
	}
}
