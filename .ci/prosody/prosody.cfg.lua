-- Prosody for local tests of the app's XMPP link: the XMPP domain the app uses (im.example, its
-- jids are p<uid>@im.example) and the MUC service muc.im.example, on loopback only, port 5222,
-- without TLS (no certificates) and without server-to-server.
-- Start (as root; the path must be absolute, prosody runs as the prosody user):
--   mkdir -p /tmp/prosody-im && chown prosody:prosody /tmp/prosody-im
--   prosodyctl --config "$PWD/.ci/prosody/prosody.cfg.lua" register p1 im.example secret1
--   runuser -u prosody -- prosody --config "$PWD/.ci/prosody/prosody.cfg.lua" -D
-- Stop: kill $(cat /tmp/prosody-im/prosody.pid)
-- The app finds it through the BIMS_XMPP_REGION setting (ServerConfig / shared preference
-- "shijia_sp"), e.g. "xmpp://127.0.0.1:5222".

data_path = "/tmp/prosody-im"
certificates = "/tmp/prosody-im"
pidfile = "/tmp/prosody-im/prosody.pid"
log = { info = "/tmp/prosody-im/prosody.log"; error = "/tmp/prosody-im/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"
allow_registration = false

modules_enabled = {
	"disco";
	"roster";
	"saslauth";
	"ping";
	"vcard";
	"private";
	"posix";
}
modules_disabled = { "s2s"; "tls" }

VirtualHost "im.example"

Component "muc.im.example" "muc"
	restrict_room_creation = false
	muc_room_default_public = true
	-- Rooms show real jids to every occupant: the app asks for non-anonymous rooms
	-- (muc#roomconfig_anonymity, a field prosody does not know) and reads occupants' jids.
	muc_room_default_public_jids = true
