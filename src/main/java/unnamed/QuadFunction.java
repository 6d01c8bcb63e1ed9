package unnamed;

/**
 * 名: QuadFunction
 * 用: 表示接受四个参数的函数。这个接口扩展了 Annotated 接口。
 */
public interface QuadFunction extends Annotated {
    /**
     * 调用方法，传入四个参数
     * */
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
