/*
 * Base class for every node. It holds the child list, an optional extension map, a GUID, a
 * transform and a type string, and subclasses supply color and selectability. Node identity is the
 * GUID: equals and hashCode use it alone. As a result, list lookups such as a layer's contains and
 * remove match nodes by GUID rather than by instance.
 */
package com.evernote.skitchkit.models;

import com.evernote.markup.color.MarkupColor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An abstract implementation of the methods defined in {@link SkitchDomNode}.
 * 
 */
public abstract class SkitchDomNodeImpl implements SkitchDomNode {
	/**
	 * Starts empty and non-null, but setChildren may replace it with null, which hasChildren
	 * treats as having no children.
	 */
	protected CopyOnWriteArrayList<SkitchDomNode> children = new CopyOnWriteArrayList<SkitchDomNode>();
	protected Map<Object, Object> extension;
	/**
	 * Each instance gets a fresh random GUID, so two newly built nodes are unequal until one
	 * receives the other's GUID.
	 */
	protected String guid = UUID.randomUUID().toString();
	protected SkitchAffineTransform transform;
	/**
	 * Null unless a subclass constructor or caller assigns it; the document, layer and pixelation
	 * classes set it in their constructors.
	 */
	protected String type;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Any SkitchDomNode with the same GUID string is equal, even one of a different class. A
		// node whose own GUID is null equals nothing.
		if (obj == null || guid == null || (!(obj instanceof SkitchDomNode))) {
			return false;
		}

		SkitchDomNode otherNode = (SkitchDomNode) obj;

		if (guid == null && otherNode.getGuid() == null) {
			return true;
		}

		return guid.equals(otherNode.getGuid());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getChildren()
	 */
	@Override
	public CopyOnWriteArrayList<SkitchDomNode> getChildren() {
		return children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getColor()
	 */
	@Override
	public abstract MarkupColor getColor();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getExtension()
	 */
	@Override
	public Map<Object, Object> getExtension() {
		return extension;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getGuid()
	 */
	@Override
	public String getGuid() {
		return guid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getTransform()
	 */
	@Override
	public SkitchAffineTransform getTransform() {
		return transform;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#getType()
	 */
	@Override
	public String getType() {
		return type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#hasChildren()
	 */
	@Override
	public boolean hasChildren() {
		return children != null && children.size() > 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the same GUID that equals compares, so hash-based collections agree with equals.
		// Changing the GUID through setGuid while the node is in a HashSet or is a HashMap key
		// leaves it in the wrong bucket.
		return guid != null ? guid.hashCode() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#isSelectable()
	 */
	@Override
	public abstract boolean isSelectable();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#setChildren(java.util.concurrent.CopyOnWriteArrayList)
	 */
	@Override
	public void setChildren(CopyOnWriteArrayList<SkitchDomNode> children) {
		this.children = children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evernote.skitchkit.models.SkitchDomNode#setExtension(java.util.Map)
	 */
	@Override
	public void setExtension(Map<Object, Object> extension) {
		this.extension = extension;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#setGuid(java.lang.String)
	 */
	@Override
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evernote.skitchkit.models.SkitchDomNode#setGuid(java.util.UUID)
	 */
	@Override
	public void setGuid(UUID guid) {
		// A null UUID clears the GUID, after which this node equals no other node and hashes to 0.
		this.guid = guid == null ? null : guid.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evernote.skitchkit.models.SkitchDomNode#setTransform(com.evernote
	 * .skitchkit.models.SkitchAffineTransform)
	 */
	@Override
	public void setTransform(SkitchAffineTransform transform) {
		this.transform = transform;
	}
}
