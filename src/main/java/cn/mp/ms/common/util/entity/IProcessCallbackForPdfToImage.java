/*
 * Single-method callback taking a page number, a filename, two counts and a message.
 */
package cn.mp.ms.common.util.entity;

public interface IProcessCallbackForPdfToImage {
    void onPageComplete(
            int pageNumber,
            String imageFullFilename,
            int pagesCount,
            int completedCount,
            String exMessage
    );
}
