package oracle.bi.action.invoke.java;

import java.util.Locale;

import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.resources.Messages;

/**
 * Class used to capture exceptions when invoking actions from the java invocation layer.
 */
public class JavaInvocationException extends InvocationException
{
	private String  _jndiURL;
	private String _ejbName;
	private String _methodName;
	private Object[] _args;

	public final static String DEFAULT_MSG_KEY = "javaInvocationError";
	public final static String INSTANCE_MSG_KEY = "javaInstantiationError";

	public JavaInvocationException(Locale messageLocale, String messageKey, String jndiURL, String ejbRef, String methodName, Throwable cause, Object ... args) 
	{
		// The superclass gets only the URL and EJB reference as message arguments. The method name
		// and args are kept just in fields.
		super(messageLocale, messageKey, cause, new String []{jndiURL, ejbRef});
		_ejbName = ejbRef;
		_jndiURL = jndiURL;
		_methodName = methodName;
		_args = args;
	}
	
	/**
	 * This form leaves the EJB name and method name null. The second value goes only into the
	 * message arguments.
	 */
	public JavaInvocationException(Locale messageLocale, String messageKey, String jndiURL, String j2eeApp, Object ... args) 
	{
		super(messageLocale, messageKey, new String []{jndiURL, j2eeApp});
		_jndiURL = jndiURL;
		_args = args;
	}

	public String getDefaultMessageKey()
	{
		return DEFAULT_MSG_KEY;
	}
	
	/**
	 * Returns template arguments called with the EJB.
	 * @return array of invocation arguments.
	 */
	public Object[] getArgs()
	{
		return _args;
	}
	
	/**
	 * Returns the method invoked on the EJB
	 * @return method name
	 */
	public String getMethodName()
	{
		return _methodName;
	}


	@Override
	public String getLocalizedMessage(Messages messages) 
	{
		// getMessage() holds the message key here. Both custom branches read getCause(), so they
		// need a cause, which only the first constructor sets. The default key fills four slots:
		// URL, EJB name, method and cause message.
		if ( getMessage().equalsIgnoreCase(DEFAULT_MSG_KEY))
		{
			//Get the message associated with the key but pass in custom arguments.
			return messages.findMessage(
					getMessage(),
					new String []{getJndiURL(), getEjbName(), getMethodName(), getCause().getLocalizedMessage()});
		}else if ( getMessage().equalsIgnoreCase(INSTANCE_MSG_KEY))
		{
			//Get the message associated with the key but pass in custom arguments.
			return messages.findMessage(
					getMessage(),
					new String []{getJndiURL(), getEjbName(), getCause().getLocalizedMessage()});
		}else
		{
			return super.getLocalizedMessage(messages);
		}
	}

	public void setJndiURL(String jndiURL) 
	{
		_jndiURL = jndiURL;
	}

	public String getJndiURL() 
	{
		return _jndiURL;
	}

	public void setEjbName(String ejbName) {
		_ejbName = ejbName;
	}

	public String getEjbName() {
		return _ejbName;
	}
}
