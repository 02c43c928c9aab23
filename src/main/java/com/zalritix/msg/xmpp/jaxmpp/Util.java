/*
 * Converts between the application's Message/ComNode model and Jaxmpp message stanzas, carrying
 * the sender, recipients, type, persistence flag and free-form extensions inside a yst child
 * element. convertToStanza expands one model message into one stanza per recipient, and each
 * stanza lists every recipient. The three-argument convertToMessage builds a single-recipient
 * model and reuses convertToStanza. The one-argument convertToMessage reads yst back, removing
 * each known child as it is consumed, so whatever is left becomes the extensions map. The class
 * also provides a callback that only wakes waiters and a builder for room JIDs.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.ComNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementFactory;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class Util {

	private static final String ELE_TYPE = "type";
	private static final String ELE_FROM = "from";
	private static final String ELE_TO = "to";
	private static final String ELE_PERSISTENT = "persistent";
	private static final String ELE_YST = "yst";

	private static final Logger log = LoggerFactory.getLogger(Util.class);

	private static final String ATTR_UID = "uid";
	private static final String ATTR_JID = "jid";
	private static final String ATTR_NICKNAME = "nickname";

	private Util() {
	}

	/**
	 * Convert jaxmpp's message to xmpp message.
	 * 
	 * @param msg
	 *            jaxmpp's message
	 * @return message
	 * @throws XMLException
	 */
	public static com.zalritix.msg.xmpp.Message convertToMessage(Message msg)
			throws XMLException {
		com.zalritix.msg.xmpp.Message message = new com.zalritix.msg.xmpp.Message();
		message.setBody(msg.getBody());
		message.setSubject(msg.getSubject());

		// Without a yst child, only the body and subject are copied; from, to, type and extensions
		// keep the model's defaults.
		Element yst = msg.getFirstChild(ELE_YST);
		if (yst != null) {
			Element from = yst.getFirstChild(ELE_FROM);
			if (from != null) {
				message.setFrom(element2Node(from));
				// Known children are removed from yst as they are read. This changes the incoming
				// stanza, and it is why the extensions loop below sees only the unrecognised
				// children.
				yst.removeChild(from);
			} else {
				ComNode fromNode = new ComNode();
				fromNode.setJid(msg.getFrom().getBareJid().toString());
				message.setFrom(fromNode);
			}

			List<Element> tos = yst.getChildren(ELE_TO);
			if (tos != null) {
				List<ComNode> nodes = new ArrayList<ComNode>();
				for (Element to : tos) {
					nodes.add(element2Node(to));
					yst.removeChild(to);
				}
				message.setTo(nodes.toArray(new ComNode[nodes.size()]));
			} else {
				// When no to list is found, the sole recipient falls back to the stanza sender's
				// bare JID, the same value used when from is missing.
				ComNode toNode = new ComNode();
				toNode.setJid(msg.getFrom().getBareJid().toString());
				message.setTo(new ComNode[] { toNode });
			}

			Element type = yst.getFirstChild(ELE_TYPE);
			if (type != null) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and the
				// exception propagates to the caller.
				message.setType(Integer.valueOf(type.getValue()));
				yst.removeChild(type);
			} else {
				log.warn("no type found in message");
			}

			Element persistent = yst.getFirstChild(ELE_PERSISTENT);
			if (persistent != null) {
				message.setPersistent(Integer.valueOf(persistent.getValue()));
				yst.removeChild(persistent);
			} else {
				log.warn("no persistent found in message");
			}
			Map<String, String> extensions = new HashMap<String, String>();
			// Each leftover child maps its name to its text. A repeated name keeps only the last
			// value.
			for (Element element : yst.getChildren()) {
				extensions.put(element.getName(), element.getValue());
			}
			message.setExtensions(extensions);
		}
		return message;
	}

	private static ComNode element2Node(Element ele) throws XMLException {
		ComNode node = new ComNode();
		node.setUid(ele.getAttribute(ATTR_UID));
		node.setJid(ele.getAttribute(ATTR_JID));
		node.setNickname(ele.getAttribute(ATTR_NICKNAME));
		return node;
	}

	/**
	 * Convert xmpp message to jaxmpp's stanza.
	 * 
	 * @param message
	 *            xmpp message
	 * @return jaxmppMessage
	 * @throws JaxmppException
	 */
	public static Message[] convertToStanza(com.zalritix.msg.xmpp.Message message)
			throws JaxmppException {
		ComNode[] tos = message.getTo();
		// A null recipient list yields an empty array rather than null.
		Message[] msgs = new Message[tos == null ? 0 : tos.length];
		if (tos == null) {
			log.warn("no to found");
		} else {
			// Every stanza carries the same yst payload listing all recipients, and only its to
			// address differs. For example, two recipients give two stanzas, each holding two to
			// children.
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = Message.create();
				msgs[i].setSubject(message.getSubject());
				msgs[i].setBody(message.getBody());
				Element extensionElement = ElementFactory.create(ELE_YST);
				msgs[i].addChild(extensionElement);
				Element type = ElementFactory.create(ELE_TYPE);
				type.setValue(String.valueOf(message.getType()));
				extensionElement.addChild(type);

				Element from = node2Element(message.getFrom(), ELE_FROM);
				if (from != null) {
					extensionElement.addChild(from);
				}

				for (ComNode comNode : tos) {
					extensionElement.addChild(node2Element(comNode, ELE_TO));
				}

				msgs[i].setTo(JID.jidInstance(tos[i].getJid()));

				Element persistent = ElementFactory.create(ELE_PERSISTENT);
				persistent.setValue(String.valueOf(message.getPersistent()));
				extensionElement.addChild(persistent);

				// Extension elements
				Map<String, String> extensions = message.getExtensions();
				if (extensions != null && !extensions.isEmpty()) {
					// Each extension key becomes an element name. A key such as type or persistent
					// would be read back by convertToMessage as that field rather than as an
					// extension.
					for (String key : extensions.keySet()) {
						Element ext = ElementFactory.create(key);
						ext.setValue(extensions.get(key));
						extensionElement.addChild(ext);
					}
				}
			}
		}
		return msgs;
	}

	/**
	 * Convenience method for message converting.
	 * 
	 * @param jid
	 *            target jid
	 * @param subject
	 * @param body
	 * @param extensionItems
	 *            extension elements
	 * @return jaxmpp message
	 * @throws JaxmppException
	 */
	public static Message convertToMessage(String jid, String subject,
			String body, Map<String, String> extensionItems)
			throws JaxmppException {
		com.zalritix.msg.xmpp.Message message = new com.zalritix.msg.xmpp.Message();
		message.setSubject(subject);
		message.setBody(body);

		ComNode node = new ComNode();
		node.setJid(jid);
		message.setTo(new ComNode[] { node });

		message.setExtensions(extensionItems);
		// msgs[0] always exists because exactly one recipient was set. Type and persistence are
		// whatever a new model message holds by default.
		Message[] msgs = convertToStanza(message);
		return msgs[0];
	}

	private static Element node2Element(ComNode node, String name)
			throws XMLException {
		if (node == null) {
			return null;
		}
		Element ele = ElementFactory.create(name);
		// Null fields are omitted, so the element carries only the attributes that are set.
		if (node.getUid() != null) {
			ele.setAttribute(ATTR_UID, node.getUid());
		}
		if (node.getJid() != null) {
			ele.setAttribute(ATTR_JID, node.getJid());
		}
		if (node.getNickname() != null) {
			ele.setAttribute(ATTR_NICKNAME, node.getNickname());
		}
		return ele;
	}

	/**
	 * Returns a callback whose three outcomes all call notifyAll on itself. The caller must
	 * synchronize on it, send the request and then wait on it, as retrieveVCard does with its own
	 * callback. The callback records nothing, so the waiter cannot tell which outcome woke it.
	 */
	public static AsyncCallback createBlocker() {
		return new AsyncCallback() {

			@Override
			public final synchronized void onError(Stanza responseStanza,
					XMPPException.ErrorCondition error) throws JaxmppException {
				notifyAll();
			}

			@Override
			public final synchronized void onSuccess(Stanza responseStanza)
					throws JaxmppException {
				notifyAll();
			}

			@Override
			public final synchronized void onTimeout() throws JaxmppException {
				notifyAll();
			}

		};
	}

	public static BareJID toRoomJid(String roomId, String mucServiceName) {
		BareJID roomJid;
		if (roomId.indexOf('@') > 0) {
			roomJid = BareJID.bareJIDInstance(roomId);
		} else {
			roomJid = BareJID.bareJIDInstance(roomId, mucServiceName);
		}
		return roomJid;
	}
}
