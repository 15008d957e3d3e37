#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml so that aapt gives each resource the id that the
committed R.java holds. Run from the project's root after adding or removing a resource (mvn initialize
first, so that the pull-to-refresh library's res is unpacked under target/ptr/res)."""
import os, re, sys
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/com/zalvonix/gouquan/R.java'
RES = ['src/main/res', 'target/ptr/res']
VALUES = 'src/main/res/values'

ids = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r'\s*public static final int (\w+)=(-?\d+);', line)
	if m and kind != 'styleable':
		ids[(kind, m.group(1))] = int(m.group(2))

if not os.path.isdir('target/ptr/res'):
	sys.exit('target/ptr/res is missing: run mvn initialize first')

def layouts():
	for res in RES:
		for d in sorted(os.listdir(res)):
			if d.startswith('layout'):
				for f in sorted(os.listdir(os.path.join(res, d))):
					yield os.path.join(res, d, f)

used = set()
for path in layouts():
	used.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
with open(os.path.join(VALUES, 'ids.xml'), 'w', encoding='utf-8') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for name in sorted(n for n in used if ('id', n) in ids):
		out.write('\t<item type="id" name="%s"/>\n' % name)
	out.write('</resources>\n')

defined = {}
def define(kind, xml_name):
	defined[(kind, xml_name.replace('.', '_'))] = xml_name

for res in RES:
	for d in sorted(os.listdir(res)):
		folder = os.path.join(res, d)
		kind = d.split('-')[0]
		for f in sorted(os.listdir(folder)):
			if kind != 'values':
				define(kind, f.split('.')[0])
				continue
			if f == 'public.xml':
				continue
			for e in ET.parse(os.path.join(folder, f)).getroot().iter():
				name = e.get('name')
				if e.tag in ('string', 'color', 'dimen', 'style', 'attr', 'bool', 'integer'):
					if e.tag != 'attr' or e.get('format') or len(e):
						define(e.tag, name)
				elif e.tag in ('array', 'string-array', 'integer-array'):
					define('array', name)
				elif e.tag == 'item' and e.get('type'):
					define(e.get('type'), name)
				elif e.tag in ('enum', 'flag'):
					define('id', name)

missing = sorted(k for k in defined if k not in ids)
if missing:
	print('not in R.java, left unpinned:', ', '.join('%s/%s' % k for k in missing))
with open(os.path.join(VALUES, 'public.xml'), 'w', encoding='utf-8') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for key in sorted((k for k in defined if k in ids), key=lambda k: ids[k]):
		out.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (key[0], defined[key], ids[key]))
	out.write('</resources>\n')
