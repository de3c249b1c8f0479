#!/usr/bin/env python3
"""Puts back into aapt's R.java files the android attributes that build/fixres.py dropped from the
AARs' styleables because Debian's framework (API 29) lacks them, at their platform ids, so that the
libraries' code that reads R.styleable.<Styleable>_android_<attr> finds them (the host, API 35, has
them). Usage: fixr.py <generated R dir>"""
import os, re, sys

NEWER = {('ColorStateListItem', 'lStar'): 0x01010647}  # android.R.attr.lStar (API 31)


def patch(text, styleable, attr, attr_id):
    m = re.search(r'public static final int\[\] %s = \{([^}]*)\}' % styleable, text)
    if not m or '%s_android_%s =' % (styleable, attr) in text:
        return text
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for i in ids if i < attr_id)
    ids.insert(pos, attr_id)
    line_start = text.rfind('\n', 0, m.start()) + 1
    text = (text[:line_start] + '        public static final int %s_android_%s = %d;\n' % (styleable, attr, pos)
            + text[line_start:m.start(1)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        '
            + text[m.end(1):])
    return re.sub(r'(public static final int %s_(?!android_%s =)\w+ = )(\d+);' % (styleable, attr),
                  lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= pos)) + ';', text)


for dirpath, _, names in os.walk(sys.argv[1]):
    if 'R.java' in names:
        path = os.path.join(dirpath, 'R.java')
        text = open(path, encoding='utf-8').read()
        new = text
        for (styleable, attr), attr_id in NEWER.items():
            new = patch(new, styleable, attr, attr_id)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
