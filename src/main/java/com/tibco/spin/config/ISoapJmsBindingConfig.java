package com.tibco.spin.config;

/**
 * Interface for retrieving information for a wsdl:binding
 * - JMS properties of the underlying transport
 */
public interface ISoapJmsBindingConfig extends ISoapBindingConfig {

    /**
     * The JMS message type to used.
     */
    public static final String MESSAGE_TYPE = 
    ISoapJmsBindingConfig.class.getName()+".message_type";

    /**
     * The JMS result delivery mode.
     */
    public static final String DELIVERY_MODE = 
    ISoapJmsBindingConfig.class.getName()+".delivery_mode";

    /**
     * The JMS acknowledgement mode.
     */
    public static final String ACK_MODE = 
    ISoapJmsBindingConfig.class.getName()+".ack_mode";

    /**
     * The JMS priority for the output message.
     */
    public static final String PRIORITY = 
    ISoapJmsBindingConfig.class.getName()+".priority";

    /**
     * The JMS transacted flag for this operations
     */
    public static final String TRANSACTED = 
    ISoapJmsBindingConfig.class.getName()+".transacted";

    /**
     * Maximum sessions used by the server
     */
    public static final String MAX_SESSIONS = 
    ISoapJmsBindingConfig.class.getName()+".max_sessions";

    /**
     * JMS Selector
     */
    public static final String SELECTOR = 
    ISoapJmsBindingConfig.class.getName()+".selector";
	
    /**
     * JMS time to live
     */
    public static final String TIME_TO_LIVE = 
    ISoapJmsBindingConfig.class.getName()+".time_to_live";

    /**
     * Durable messages
     */
    public static final String DURABLE = 
    ISoapJmsBindingConfig.class.getName()+".durable";

    /**
     * sub name for durable
     */
    public static final String SUB_NAME = 
    ISoapJmsBindingConfig.class.getName()+".subname";

    /**
     * JMS type header
     */
    public static final String TYPE_HEADER = 
    ISoapJmsBindingConfig.class.getName()+".type_header";

    /**
     * JMS Persistence Mode
     */
    public static final String PERSISTENCE = 
    ISoapJmsBindingConfig.class.getName()+".persistence";

    /**
     * The getters mirror the keys above. Each key is prefixed with this interface's class name, so
     * it cannot clash with keys from other binding configs stored in the same place.
     */
    String getJmsMessageType();
    /**
     * Delivery mode, acknowledgement mode and priority are kept as ints, matching how the JMS API
     * represents them.
     */
    int getJmsDeliveryMode();
    int getJmsAckMode();
    int getJmsPriority();
    boolean isJmsTransacted();
    int getMaxSessions();
    String getJmsSelector();
    long getJmsTimeToLive();
    boolean isDurable();
    String getSubName();
    String getJmsTypeHeader();
    /**
     * Persistence is a boolean flag here, separate from the int delivery mode.
     */
    boolean getJmsPersistence();
}
