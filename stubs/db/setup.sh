#!/usr/bin/env bash
# Sets up the order database stand-in (MariaDB in Oracle mode): installs MariaDB from Debian's
# packages where it is missing, starts it where it is not running, creates the database fixengine
# and its user, and loads schema.sql and procedures.sql afresh.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
DB="${FIXENGINE_DB:-fixengine}"

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
  for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS $DB;
CREATE USER IF NOT EXISTS 'fixengine'@'localhost' IDENTIFIED BY 'fixengine';
CREATE USER IF NOT EXISTS 'fixengine'@'127.0.0.1' IDENTIFIED BY 'fixengine';
GRANT ALL PRIVILEGES ON $DB.* TO 'fixengine'@'localhost';
GRANT ALL PRIVILEGES ON $DB.* TO 'fixengine'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mariadb "$DB" < "$here/schema.sql"
mariadb "$DB" < "$here/procedures.sql"
echo "order database $DB ready"
