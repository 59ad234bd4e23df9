/*
 * Registry that JAXB uses to create every bound type in this package and to declare two global
 * elements, actionRuns and action. Each create method returns a fresh, unpopulated instance
 * through the no-argument constructor, with no state shared between calls, so callers set the
 * fields afterwards. The two JAXBElement methods wrap an existing value under the matching QName
 * constant, which lets an ActionRunsType or an ActionType be marshalled as a top-level element
 * with that name.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB scans the create methods and XmlElementDecl entries of this class when a context is built
 * for the package.
 */
@XmlRegistry
public class ObjectFactory
  {
    /**
     * Namespace and local name of the global actionRuns element. They must match the
     * XmlElementDecl on createActionRuns, or the element that gets written differs from the one
     * declared.
     */
    private static final QName _ActionRuns_QNAME = new QName("com.siebel.analytics.web/report/v1.1", "actionRuns");
    /**
     * The same applies to the global action element used by createAction.
     */
    private static final QName _Action_QNAME = new QName("com.siebel.analytics.web/report/v1.1", "action");

    /**
     * The public no-argument constructor lets JAXB instantiate the registry itself.
     */
    public ObjectFactory() {
    }

    /**
     * Factory for a concrete assignment subclass. Like each create method below, it builds a new
     * object on every call and sets nothing.
     */
    public AnyAssign createAnyAssign() {
        return new AnyAssign();
    }

    public DateTimeAssign createDateTimeAssign() {
        return new DateTimeAssign();
    }

    public TimeAssign createTimeAssign() {
        return new TimeAssign();
    }

    /**
     * The returned summary starts with a null status and a null request id, and its results list
     * is created only when getResults is first called.
     */
    public ActionResultsSummary createActionResultsSummary() {
        return new ActionResultsSummary();
    }

    public ActionRunsType createActionRunsType() {
        return new ActionRunsType();
    }

    public ActionType createActionType() {
        return new ActionType();
    }

    /**
     * Returns an empty request whose actionRuns is null. If it is marshalled as is, the nillable
     * actionRuns is written as a nil element.
     */
    public ExecuteAction createExecuteAction() {
        return new ExecuteAction();
    }

    public ParametersType createParametersType() {
        return new ParametersType();
    }

    public AssignmentsType createAssignmentsType() {
        return new AssignmentsType();
    }

    public ParameterType createParameterType() {
        return new ParameterType();
    }

    public RequestMapType createRequestMapType() {
        return new RequestMapType();
    }

    public RequestColumnMapType createRequestColumnMapType() {
        return new RequestColumnMapType();
    }

    public VariableMapType createVariableMapType() {
        return new VariableMapType();
    }

    public ChainFilterMappingType createChainFilterMappingType() {
        return new ChainFilterMappingType();
    }

    public ByteAssign createByteAssign() {
        return new ByteAssign();
    }

    public ShortAssign createShortAssign() {
        return new ShortAssign();
    }

    public IntAssign createIntAssign() {
        return new IntAssign();
    }

    public LongAssign createLongAssign() {
        return new LongAssign();
    }

    public IntegerAssign createIntegerAssign() {
        return new IntegerAssign();
    }

    public DoubleAssign createDoubleAssign() {
        return new DoubleAssign();
    }

    public DecimalAssign createDecimalAssign() {
        return new DecimalAssign();
    }

    public FloatAssign createFloatAssign() {
        return new FloatAssign();
    }

    public DateAssign createDateAssign() {
        return new DateAssign();
    }

    public DurationAssign createDurationAssign() {
        return new DurationAssign();
    }

    public GYearAssign createGYearAssign() {
        return new GYearAssign();
    }

    public GYearMonthAssign createGYearMonthAssign() {
        return new GYearMonthAssign();
    }

    public GMonthAssign createGMonthAssign() {
        return new GMonthAssign();
    }

    public GMonthDayAssign createGMonthDayAssign() {
        return new GMonthDayAssign();
    }

    public GDayAssign createGDayAssign() {
        return new GDayAssign();
    }

    public BooleanAssign createBooleanAssign() {
        return new BooleanAssign();
    }

    public StringAssign createStringAssign() {
        return new StringAssign();
    }

    public TokenAssign createTokenAssign() {
        return new TokenAssign();
    }

    public NormalizedStringAssign createNormalizedStringAssign() {
        return new NormalizedStringAssign();
    }

    public AnyTypeAssign createAnyTypeAssign() {
        return new AnyTypeAssign();
    }

    public DocumentAssign createDocumentAssign() {
        return new DocumentAssign();
    }

    public UnknownAssign createUnknownAssign() {
        return new UnknownAssign();
    }

    public ResponseVariablesType createResponseVariablesType() {
        return new ResponseVariablesType();
    }

    public ResponseVariableType createResponseVariableType() {
        return new ResponseVariableType();
    }

    public ResponseMappingType createResponseMappingType() {
        return new ResponseMappingType();
    }

    public ResponseType createResponseType() {
        return new ResponseType();
    }

    public ResValueMapType createResValueMapType() {
        return new ResValueMapType();
    }

    public ResVariableMapType createResVariableMapType() {
        return new ResVariableMapType();
    }

    public ClientImplementationType createClientImplementationType() {
        return new ClientImplementationType();
    }

    public CustomisationType createCustomisationType() {
        return new CustomisationType();
    }

    public CustomisationResultsType createCustomisationResultsType() {
        return new CustomisationResultsType();
    }

    public ErrorsType createErrorsType() {
        return new ErrorsType();
    }

    public AssignErrorType createAssignErrorType() {
        return new AssignErrorType();
    }

    public ScriptletType createScriptletType() {
        return new ScriptletType();
    }

    public WebServiceActionType createWebServiceActionType() {
        return new WebServiceActionType();
    }

    public WsAttribInfo createWsAttribInfo() {
        return new WsAttribInfo();
    }

    public WsElementInfo createWsElementInfo() {
        return new WsElementInfo();
    }

    public URLActionType createURLActionType() {
        return new URLActionType();
    }

    public JavaActionType createJavaActionType() {
        return new JavaActionType();
    }

    public ScriptActionType createScriptActionType() {
        return new ScriptActionType();
    }

    public IBotProcessAction createIBotProcessAction() {
        return new IBotProcessAction();
    }

    public OldJavaActionType createOldJavaActionType() {
        return new OldJavaActionType();
    }

    public UnknownActionType createUnknownActionType() {
        return new UnknownActionType();
    }

    public UrlType createUrlType() {
        return new UrlType();
    }

    /**
     * Creates an empty UID, the type used by ActionResult.actionId and
     * ActionResultsSummary.requestId.
     */
    public UID createUID() {
        return new UID();
    }

    public ActionResult createActionResult() {
        return new ActionResult();
    }

    public ActionTargetResult createActionTargetResult() {
        return new ActionTargetResult();
    }

    /**
     * The nested Value classes are static members of their assignment types, so they are created
     * without an enclosing instance.
     */
    public AnyAssign.Value createAnyAssignValue() {
        return new AnyAssign.Value();
    }

    public DateTimeAssign.Value createDateTimeAssignValue() {
        return new DateTimeAssign.Value();
    }

    public TimeAssign.Value createTimeAssignValue() {
        return new TimeAssign.Value();
    }

    /**
     * Binds this method to the global actionRuns element, so JAXB uses it when reading or writing
     * that element.
     */
    @XmlElementDecl(namespace = "com.siebel.analytics.web/report/v1.1", name = "actionRuns")
    public JAXBElement<ActionRunsType> createActionRuns(ActionRunsType value) {
        // A null scope makes the element global rather than local to one type, and the value is
        // wrapped as given. For example, createActionRuns(runs) marshals runs as an actionRuns
        // element in the namespace of _ActionRuns_QNAME.
        return new JAXBElement<ActionRunsType>(_ActionRuns_QNAME, ActionRunsType.class, null, value);
    }

    @XmlElementDecl(namespace = "com.siebel.analytics.web/report/v1.1", name = "action")
    public JAXBElement<ActionType> createAction(ActionType value) {
        // Does the same wrapping for the action element, typed as ActionType.
        return new JAXBElement<ActionType>(_Action_QNAME, ActionType.class, null, value);
    }

  }
