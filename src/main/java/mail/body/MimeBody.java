package mail.body;

import a.a.a.a.e.h;

/**
 * MIME实体接口
 */
public interface MimeBody extends a.a.a.a.d.a_2, h {
    /**
     * 获取文件名
     *
     * @return The filename
     */
    String getFilename();
}
