#!/usr/bin/python3
# Stand-in for the school's FTP server, which can't be had here: Debian's pyftpdlib serving the sample
# files in stubs/ftp read-only on 127.0.0.1:21, with the three accounts exactly as the app names them.
# The app reaches it through stubs/hosts (-Djdk.net.hosts.file), which points its host names here.
import logging
import os

from pyftpdlib.authorizers import DummyAuthorizer
from pyftpdlib.handlers import FTPHandler
from pyftpdlib.servers import FTPServer

ACCOUNTS = [
    ("<FTP_USERNAME>", "<FTP_PASSWORD>"),  # Login
    ("YOUR_FTP_USERNAME", "YOUR_FTP_PASSWORD"),  # Vertretungsplan
    ("USERNAME", "PASSWORD"),  # Stundenplan and Schwarzes_Brett
]

logging.basicConfig(level=logging.WARNING)
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ftp")
authorizer = DummyAuthorizer()
for user, password in ACCOUNTS:
    authorizer.add_user(user, password, root, perm="elr")
FTPHandler.authorizer = authorizer
FTPHandler.passive_ports = range(60000, 60100)
FTPServer(("127.0.0.1", 21), FTPHandler).serve_forever()
