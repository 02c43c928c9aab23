// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.forms;

/** Type of a data form (XEP-0004). */
public enum XDataType {
    cancel, form, result, submit
}
