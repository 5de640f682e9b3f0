#!/usr/bin/env bash
# Installs and starts what the tests need on a fresh Debian machine; safe to run twice.
# - MariaDB on 127.0.0.1:3306 with the database and user of src/test/resources/db.properties
# - wkhtmltopdf / wkhtmltoimage, linked at /usr/local/bin where Html2PdfUtil and Wkhtml2pdf call them
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
need=()
[ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
[ -x /usr/bin/wkhtmltopdf ] || need+=(wkhtmltopdf)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  apt-get install -y -qq "${need[@]}" >/dev/null
fi
ln -sf /usr/bin/wkhtmltopdf /usr/local/bin/wkhtmltopdf
ln -sf /usr/bin/wkhtmltoimage /usr/local/bin/wkhtmltoimage

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS mp_common_test;
CREATE USER IF NOT EXISTS 'mp_test'@'127.0.0.1' IDENTIFIED BY 'mp_test';
CREATE USER IF NOT EXISTS 'mp_test'@'localhost' IDENTIFIED BY 'mp_test';
GRANT ALL ON mp_common_test.* TO 'mp_test'@'127.0.0.1';
GRANT ALL ON mp_common_test.* TO 'mp_test'@'localhost';
SQL
