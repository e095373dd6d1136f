#!/usr/bin/env bash
# What the stand-ins (stubs/standin) need in the tests' JVM: a certificate for the HTTPS names they
# serve (server.p12, and trust.p12 that javax.net.ssl.trustStore names) and the hosts file that
# jdk.net.hosts.file names, which sends those names, and only to this machine's loopback.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/standin
names=(www.speedtest.net c.speedtest.net www.baidu.com
  telecom.speedtest.example.net unicom.speedtest.example.net mobile.speedtest.example.net
  hk.speedtest.example.net jp.speedtest.example.net)
mkdir -p "$out"
{
  echo "127.0.0.1 localhost $(hostname)"
  echo "::1 localhost"
  echo "127.0.0.1 ${names[*]}"
} > "$out/hosts"
[ -f "$out/trust.p12" ] && exit 0
san=$(printf 'dns:%s,' "${names[@]:0:3}"); san=${san%,}
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass standin -keypass standin >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass standin -file "$out/standin.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/standin.cer" -storetype PKCS12 \
  -keystore "$out/trust.p12" -storepass standin >/dev/null 2>&1
