#!/usr/bin/env bash
# Starts Debian's samba (smbd) on 127.0.0.1:445 with one share for the SMB tests: //127.0.0.1/photos, user album,
# password album123, folder target/smb-share (the tests fill it). Its state lives under target/smb. Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
D=$PWD/target/smb
mkdir -p "$D"/{private,lock,state,cache,pid,log} target/smb-share
chmod 777 target/smb-share
cat > "$D/smb.conf" <<CONF
[global]
   interfaces = 127.0.0.1
   bind interfaces only = yes
   smb ports = 445
   server min protocol = SMB2
   private dir = $D/private
   lock directory = $D/lock
   state directory = $D/state
   cache directory = $D/cache
   pid directory = $D/pid
   log file = $D/log/smbd.log
   passdb backend = tdbsam
   disable netbios = yes
   load printers = no
   printing = bsd
   printcap name = /dev/null
[photos]
   path = $PWD/target/smb-share
   read only = no
   valid users = album
   force user = root
CONF
id album >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin album
printf 'album123\nalbum123\n' | smbpasswd -c "$D/smb.conf" -s -a album >/dev/null
# One server on 127.0.0.1:445 at a time: when one already answers (this or another checkout's), use it
if (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null; then exit 0; fi
smbd -D -s "$D/smb.conf"
for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0; sleep 0.2; done
echo "smbd did not start" >&2; exit 1
