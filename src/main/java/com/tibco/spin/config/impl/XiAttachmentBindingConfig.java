package com.tibco.spin.config.impl;

import com.tibco.spin.config.IAttachmentBindingConfig;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds, for each body part, the attachment types bound to it by the binding children of one
 * configuration node.
 */
public class XiAttachmentBindingConfig extends DefaultPropertyBag implements IAttachmentBindingConfig {
	

	protected XiNode mAttachmentBindingNode = null;// This is the node holding
													// the attachment
													// binding elements

	public static final ExpandedName PROPERTY_PART_EXPANDED_NAME = ExpandedName
	.makeName("part");

	public static final ExpandedName PROPERTY_TYPE_EXPANDED_NAME = ExpandedName
			.makeName("type");

	public static final ExpandedName BINDING_TAG_EXPANDED_NAME = ExpandedName
			.makeName("binding");

	/**
	 * <ol>
	 * <li>A map contains zero or more (key,value) pair</li>
	 * <li>
	 * <ul>
	 * <li>Key- Name of the part in the body. For example <code> "part1" </code>
	 * </li>
	 * <li>The value returned by the map for a given key is a
	 * <code>Vector</code> of the types bound to that part.</li>
	 * </ul>
	 * </li>
	 * </ol>
	 */
	protected HashMap mAttachmentDetailMap = null;

	protected boolean mbIsAttachmentBindingPresent = false;

	/**
	 * <p>
	 * Updates {@link #mbIsAttachmentBindingPresent} cache variable value .
	 * </p>
	 * This method should be used to update the values of the cache variable.
	 * Any changes to the map structure must be accompanied by a call to this
	 * method.
	 * */
	private void updateAttachmentPresence() {
		// Requires mAttachmentDetailMap to be built. After the constructor it is never null, at
		// worst empty.
		mbIsAttachmentBindingPresent = this.getAttachmentDetailForParts().size() > 0;
	}

	public XiAttachmentBindingConfig(XiNode aNode) {
		mAttachmentBindingNode = aNode;
		// Must run before updateAttachmentPresence, which calls size() on the map.
		buildAttachmentDetailMap();
		updateAttachmentPresence();
	}

	/**
	 * Returns whether any attachment binding was found in the configuration
	 * node.
	 */
	public boolean areAttachmentsPresent() {
		return mbIsAttachmentBindingPresent;

	}

	/**
	 * Returns the attachment details for the parts.
	 * <p>
	 * <b>Data Structure:</b>
	 * <ol>
	 * <li>A map contains zero or more (key,value) pair</li>
	 * <li>
	 * <ul>
	 * <li>Key- Name of the part in the body. For example <code> "part1" </code>
	 * </li>
	 * <li>The value returned by the map for a given key is a
	 * <code>Vector</code> of the types bound to that part.</li>
	 * </ul>
	 * </li>
	 * </ol>
	 * <p>
	 * <b>NOTE:</b>
	 * If a part name is not present as a key in this map then the part has
	 * no attachment binding.
	 */
	public HashMap getAttachmentDetailForParts() {
		return mAttachmentDetailMap;
	}

	/**
	 * Builds a new map of attachment details from the configuration node and
	 * stores it in {@link #mAttachmentDetailMap}.
	 */
	private void buildAttachmentDetailMap() {
		// The field is assigned only once the map is complete.
		HashMap tempMap = new HashMap();
		// The attachment type string is ignored; all bindings come from mAttachmentBindingNode.
		buildAttachmentsModelFor("inputAttachmentBindings",
				tempMap);
		mAttachmentDetailMap = tempMap;

	}
	
	/**
	 * Builds the attachment details from {@link #mAttachmentBindingNode}
	 * into the given map. The attachment type is not used.
	 */

	protected void buildAttachmentsModelFor(String attachmentType, HashMap dataMap) {
		buildAttachmentsModelFor(mAttachmentBindingNode, dataMap);

	}

	/**
	 * Adds the type of every binding child of the given node to the given map,
	 * keyed by the part name.
	 * 
	 * @param attachmentsNode -
	 *            The node holding the binding elements; may be null
	 * @param dataMap -
	 *            The Data structure to be updated
	 */
	public static void buildAttachmentsModelFor(XiNode attachmentsNode, HashMap dataMap) {

		// A null node, or a node with no binding children, leaves the map unchanged.
		if (attachmentsNode == null) {
			return;
		}
		Iterator bindingIter = XiChild.getIterator(attachmentsNode,
				BINDING_TAG_EXPANDED_NAME);
		if (bindingIter == null) {
			return;
		}

		// for each binding, get the part and type.
		// and store in the datamap.
		while (bindingIter.hasNext()) {
			// Get the current binding node
			XiNode currentBindingNode = (XiNode) bindingIter.next();

			// For sanity sake check for null
			if (currentBindingNode == null) {
				continue;
			}

			// Get part attribute of the current binding
			String partName = XiChild.getString(currentBindingNode,
					PROPERTY_PART_EXPANDED_NAME);

			// If part is null or zero length, ignore this binding
			if ((partName == null) || partName.equals("")) {
				continue;
			}
			// Get type attribute of the current binding
			String partType = XiChild.getString(currentBindingNode,
					PROPERTY_TYPE_EXPANDED_NAME);

			// If Type is null or empty, ignore this binding.
			if ((partType == null) || partType.equals("")) {
				continue;
			}

			// Types are appended, never replaced, and keep document order; a repeated type is
			// added again. With the example below, part2 maps to [xsd:anyURI, xsd:base64Binary].
			// Because the method is public and static, entries already in a passed map are
			// extended as well.
			Vector typeVector = (Vector) dataMap.get(partName);
			// For example.
			// *<binding part="part1" type="xsd:base64Binary"/>
			// *<binding part="part2" type="xsd:anyURI"/>
			// *<binding part="part2" type="xsd:base64Binary"/>
			// In the above case there is no vector yet for part1 and for the
			// first occurrence of part2

			if (typeVector == null) {
				// The data map doesn't have the PartName of the current
				// binding.
				// Create a type vector holding the part type.
				typeVector = new Vector();
				typeVector.add(partType);

				// Add the PartName and the corresponding type vector to the
				// datamap
				dataMap.put(partName, typeVector);

			}

			else {
				// The data map already contains the PartName of the
				// current binding, add the part type to its vector.
				typeVector.add(partType);

			}

		}

	}
}
