// Stands in for the EJB container's JNDI naming: looking up a name gives the bean the container would hold,
// here a new instance of the public class of that name on the class path.
package oracle.j2ee.ejb;

import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * JNDI context factory whose context's lookup(String) instantiates the named class (public no-arg constructor,
 * loaded with the thread context class loader); close() does nothing; every other method is not supported.
 */
public class BeanContextFactory implements InitialContextFactory
{
    @Override
    public Context getInitialContext(Hashtable<?, ?> environment)
    {
        return (Context) Proxy.newProxyInstance(BeanContextFactory.class.getClassLoader(),
                new Class<?>[] { Context.class }, (proxy, method, args) ->
                {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class)
                    {
                        return name.equals("equals") ? (Object) (proxy == args[0])
                                : name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "BeanContext";
                    }
                    if (name.equals("close"))
                    {
                        return null;
                    }
                    if (name.equals("lookup") && method.getParameterTypes()[0] == String.class)
                    {
                        return lookup((String) args[0]);
                    }
                    throw new OperationNotSupportedException(name);
                });
    }

    private static Object lookup(String name) throws NameNotFoundException
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try
        {
            Class<?> beanClass = Class.forName(name, true,
                    loader != null ? loader : BeanContextFactory.class.getClassLoader());
            if (!Modifier.isPublic(beanClass.getModifiers()))
            {
                throw new NameNotFoundException(name);
            }
            return beanClass.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException | LinkageError | RuntimeException exc)
        {
            NameNotFoundException notFound = new NameNotFoundException(name);
            notFound.setRootCause(exc);
            throw notFound;
        }
    }
}
