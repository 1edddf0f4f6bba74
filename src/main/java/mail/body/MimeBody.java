package mail.body;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * MIME实体接口
 */
public interface MimeBody extends ContentBody {
    /**
     * 获取文件名
     *
     * @return The filename
     */
    String getFilename();
}
