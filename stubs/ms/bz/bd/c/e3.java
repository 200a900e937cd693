/*
 * Stand-in for e3 of the security SDK's hidden core (package ms.bz.bd.c), which no registry serves:
 * a request description whose builder keeps the biz id, url, flag and key.
 */
package ms.bz.bd.c;

public class e3 {
    public String bizId;
    public String url;
    public int flag;
    public String key;

    protected e3() {
    }

    public static class a<T extends a<T>> {
        private final e3 request = new e3();

        protected a(String bizId, String url, int flag) {
            request.bizId = bizId;
            request.url = url;
            request.flag = flag;
        }

        @SuppressWarnings("unchecked")
        protected T ۏ(String key) {
            request.key = key;
            return (T) this;
        }

        protected e3 ۏ() {
            return request;
        }
    }
}
