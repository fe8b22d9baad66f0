# Dev aid: git merge driver for build-excludes.txt (a line-set merge). Set it up with
#   git config merge.excludes.driver "python3 tools/merge-excludes.py %O %A %B"
import sys
O,A,B=sys.argv[1:4]
def rd(p):
    ls=open(p).read().splitlines()
    return [l for l in ls if l.startswith('#')], set(l for l in ls if l and not l.startswith('#'))
ha,a=rd(A); _,o=rd(O); _,b=rd(B)
res={l for l in a|b if (l in a and l in b) or l not in o}
open(A,'w').write('\n'.join(ha+sorted(res))+'\n')
