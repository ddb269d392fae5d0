// Stand-in for RxCache (io.rx_cache2.internal.RxCache), not served by any registry. using(Class) builds a
// proxy of a provider interface whose methods take (Observable<T> loader, DynamicKey, EvictDynamicKey) and
// return Observable<Reply<T>>: a reply younger than the method's @LifeCache comes from memory or from its
// JSON file in the persistence directory; otherwise (or when evicted) the loader runs and its data is stored.
package io.rx_cache2.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.Reply;
import io.rx_cache2.Source;
import io.victoralbertos.jolyglot.JolyglotGenerics;

public class RxCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File cacheDir;
    private final JolyglotGenerics jolyglot;
    private final Map<String, Record> memory = new ConcurrentHashMap<>();

    private RxCache(File cacheDir, JolyglotGenerics jolyglot) {
        this.cacheDir = cacheDir;
        this.jolyglot = jolyglot;
    }

    /**
     * The library's builder also takes options such as serving expired data when the loader fails;
     * this one takes only the persistence directory and the serializer.
     */
    public static class Builder {
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            return new RxCache(cacheDirectory, jolyglot);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(RxCache.this, args);
                }
                return call(method, args);
            }
        });
    }

    /** One cached reply: when it was stored and its data as JSON. */
    static class Record {
        long savedAt;
        String json;
        transient Object data;
    }

    private Observable<Reply<Object>> call(final Method method, Object[] args) {
        Observable<Object> loader = null;
        Object dynamicKey = "";
        boolean evict = false;
        // Only Observable, DynamicKey and EvictDynamicKey arguments are read here, so the
        // library's other loader types, DynamicKeyGroup and EvictProvider are passed over without
        // effect.
        for (Object arg : args) {
            if (arg instanceof Observable) loader = (Observable<Object>) arg;
            else if (arg instanceof DynamicKey) dynamicKey = ((DynamicKey) arg).getDynamicKey();
            else if (arg instanceof EvictDynamicKey) evict = ((EvictDynamicKey) arg).evict();
        }
        LifeCache lifeCache = method.getAnnotation(LifeCache.class);
        final long lifeMillis = lifeCache == null ? -1 : lifeCache.timeUnit().toMillis(lifeCache.duration());
        // Observable<Reply<T>> -> T
        Type replyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        final Type dataType = ((ParameterizedType) replyType).getActualTypeArguments()[0];
        final String key = method.getName() + "$" + dynamicKey;
        final File file = new File(cacheDir, key.replaceAll("[^A-Za-z0-9._$-]", "_") + ".json");
        final Observable<Object> source = loader;
        final boolean evictNow = evict;
        return Observable.defer(new Callable<ObservableSource<Reply<Object>>>() {
            @Override
            public ObservableSource<Reply<Object>> call() throws Exception {
                if (evictNow) {
                    memory.remove(key);
                    file.delete();
                } else {
                    Record record = memory.get(key);
                    if (record != null && fresh(record, lifeMillis)) {
                        return Observable.just(new Reply<>(record.data, Source.MEMORY));
                    }
                    record = readRecord(file, dataType);
                    if (record != null && fresh(record, lifeMillis)) {
                        memory.put(key, record);
                        return Observable.just(new Reply<>(record.data, Source.DISK));
                    }
                }
                // A failing loader's error reaches the caller as it is; the library can instead
                // answer with expired cached data when its builder is set to.
                return source.map(new Function<Object, Reply<Object>>() {
                    @Override
                    public Reply<Object> apply(Object data) throws Exception {
                        Record record = new Record();
                        record.savedAt = System.currentTimeMillis();
                        record.json = jolyglot.toJson(data);
                        record.data = data;
                        memory.put(key, record);
                        writeRecord(file, record);
                        return new Reply<>(data, Source.CLOUD);
                    }
                });
            }
        });
    }

    private static boolean fresh(Record record, long lifeMillis) {
        return lifeMillis < 0 || System.currentTimeMillis() - record.savedAt < lifeMillis;
    }

    private Record readRecord(File file, Type dataType) {
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            Record record = jolyglot.fromJson(new String(bytes, 0, read, UTF8), Record.class);
            record.data = jolyglot.fromJson(record.json, dataType);
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    private void writeRecord(File file, Record record) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jolyglot.toJson(record).getBytes(UTF8));
        } catch (IOException e) {
            file.delete();
        }
    }
}
