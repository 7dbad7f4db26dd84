package com.tibco.spin.soap.processors;

/**
 * A subtype of IDataProvider that adds no methods of its own.
 */
public interface IAggregatedDataProvider extends IDataProvider {
    // no methods here
}
