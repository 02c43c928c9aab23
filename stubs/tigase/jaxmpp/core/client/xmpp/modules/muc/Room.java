// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;

/**
 * A room this client joins, on top of Smack's MultiUserChat. Its occupants are keyed by nickname.
 */
public class Room {

    public enum State {
        not_joined, requested, joined
    }

    private final BareJID roomJid;
    private final String nickname;
    private final String password;
    private final Map<String, Occupant> presences = new ConcurrentHashMap<String, Occupant>();
    final MultiUserChat muc;
    PresenceListener presenceListener;
    MessageListener messageListener;
    InvitationRejectionListener rejectionListener;
    private volatile State state = State.not_joined;

    Room(BareJID roomJid, String nickname, String password, MultiUserChat muc) {
        this.roomJid = roomJid;
        this.nickname = nickname;
        this.password = password;
        this.muc = muc;
    }

    public BareJID getRoomJid() {
        return roomJid;
    }

    public String getNickname() {
        return nickname;
    }

    String getPassword() {
        return password;
    }

    public Map<String, Occupant> getPresences() {
        return presences;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public void sendMessage(String body) throws JaxmppException {
        try {
            muc.sendMessage(body);
        } catch (SmackException.NotConnectedException e) {
            throw new JaxmppException("not connected", e);
        } catch (InterruptedException e) {
            throw new JaxmppException("interrupted", e);
        }
    }

    @Override
    public String toString() {
        return roomJid.toString();
    }
}
