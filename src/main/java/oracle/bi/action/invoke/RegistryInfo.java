package oracle.bi.action.invoke;

import oracle.bi.action.config.types.RegistryContentsType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.location.LocationHolder;

/**
 * The configured registry of an action together with its content type.
 */
public class RegistryInfo extends LocationHolder
{
    private final RegistryType _registry;

    private final RegistryContentsType _contentType;

    /**
     * @param registry the registry
     * @param contentType the registry's content type, may be null
     */
    public RegistryInfo(RegistryType registry, RegistryContentsType contentType)
    {
        _registry = registry;
        _contentType = contentType;
    }

    public RegistryType getRegistry()
    {
        return _registry;
    }

    public RegistryContentsType getContentType()
    {
        return _contentType;
    }
}
