#!/usr/bin/env python3
"""Rewrites the AARs' res/ (from build/prepare.sh) into the form that Debian's aapt (aapt1) reads.
The AARs were built with aapt2, which also accepts: <id name=".."/> for <item type="id" .../>,
<macro> and a <dimen> that holds a fraction (both inlined where they are used), and an attribute listed twice in one
declare-styleable, and @id/<name> where no layout or value defines <name> (declared here in
values/aapt1_ids.xml). Attributes of the android namespace newer than that framework (API 29) are
dropped. Usage: fixres.py <res dir>..."""
import os, re, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>|\s*<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>')


def fix_values(text, macros, known):
    def known_only(match):
        return match.group(0) if match.group(1) in known else ''
    text = re.sub(r'\s*<attr\b[^>]*\bname="android:([A-Za-z_]+)"[^>]*/>', known_only, text)
    text = re.sub(r'\s*<item name="android:([A-Za-z_]+)"[^>]*>[^<]*</item>', known_only, text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub('', text)
    # an attribute of the android namespace takes its format from the framework
    text = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)', r'\1\2', text)

    def dedupe(match):
        seen, out = set(), []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', line)
            if attr:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
    return text


def declare_ids(root):
    ids = set()
    for dirpath, _, names in os.walk(root):
        for n in names:
            if n.endswith('.xml'):
                ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', open(os.path.join(dirpath, n), encoding='utf-8').read()))
    if ids:
        os.makedirs(os.path.join(root, 'values'), exist_ok=True)
        with open(os.path.join(root, 'values', 'aapt1_ids.xml'), 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            out.writelines(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids))
            out.write('</resources>\n')


def main():
    files = []
    for root in sys.argv[1:]:
        declare_ids(root)
        for dirpath, _, names in os.walk(root):
            files += [os.path.join(dirpath, n) for n in names if n.endswith('.xml')]
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], stdout=subprocess.PIPE, check=True).stdout.decode()
    known = set(re.findall(r'android:attr/([A-Za-z_]+)', dump))
    macros = {}
    for f in files:
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            for macro, value, dimen, fraction in MACRO.findall(open(f, encoding='utf-8').read()):
                macros['macro/' + macro if macro else 'dimen/' + dimen] = (value or fraction).strip()
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = text
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            new = fix_values(new, macros, known)
        new = re.sub(r'\s+android:([A-Za-z_]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', new)
        if macros:
            for _ in range(3):
                new = re.sub(r'@((?:macro|dimen)/[A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


if __name__ == '__main__':
    main()
