/*
 * Turns each server call into a BaseRequest aimed at mBaseUrl plus a path, with paging, form
 * fields or a file added per call. Almost every method goes through request(), which attaches the
 * token of the authenticator when one is set; login and unregisterDevice build their requests
 * directly so they control authentication themselves. The two upload methods instead wrap a
 * RequestFuture and run through execute(), blocking until the answer arrives. The shared state is
 * the singleton's base URL, set by init, and the authenticator, set by setAuthenticator. init has
 * to run before any request is built, because every URL is formed by prefixing mBaseUrl.
 */
package com.talderex.hearts9.toolbox;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Cities;
import com.talderex.hearts9.model.Comment;
import com.talderex.hearts9.model.Comments;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Contents;
import com.talderex.hearts9.model.Notifications;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.Subjects;
import com.talderex.hearts9.model.Targets;
import com.talderex.hearts9.model.Token;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.model.Users;
import com.talderex.volley.toolbox.OkVolley;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;

/**
 * Builds the requests of the server's REST API. The asynchronous methods return the request
 * without queueing it: the caller tags it and adds it to the queue. Requests carry the token of
 * the attached authenticator, read when the request is built.
 */
public class Ht9Request {
    /**
     * The single shared instance, created lazily by getInstance and kept for the life of the
     * process.
     */
    private static Ht9Request sInstance;

    private String mBaseUrl;
    private Ht9Authenticator mAuthenticator;

    /**
     * synchronized so two threads calling this for the first time at once cannot each create an
     * instance. Every later call returns the same object.
     */
    public static synchronized Ht9Request getInstance() {
        if (sInstance == null) {
            sInstance = new Ht9Request();
        }
        return sInstance;
    }

    /**
     * Reads the server address, R.string.api_base_url (ending with a slash).
     */
    public void init(Context context) {
        // Every path below is joined without a leading slash, as in "api/login", so the trailing
        // slash of this resource is what separates host and path.
        mBaseUrl = context.getString(R.string.api_base_url);
    }

    /**
     * Null detaches the signed-in user; later requests go out without a token.
     */
    public void setAuthenticator(Ht9Authenticator authenticator) {
        // Swapping the authenticator affects only requests built afterwards, since request()
        // copies the token into each request when it is built.
        mAuthenticator = authenticator;
    }

    /**
     * Shared builder for the authenticated calls. It joins mBaseUrl and path and, when an
     * authenticator is attached, asks it for the current token and passes that to
     * BaseRequest.auth. The calls typed Void pass null as the type.
     */
    private <T> BaseRequest<T> request(int method, String path, Type type, Response.Listener<T> listener,
                                       Response.ErrorListener errorListener) {
        BaseRequest<T> request = new BaseRequest<T>(method, mBaseUrl + path, type, listener, errorListener);
        if (mAuthenticator != null) {
            try {
                // A failure to get a token does not stop the request from being built; it is still
                // returned, only without authentication.
                request.auth(mAuthenticator.getAuthToken());
            } catch (AuthFailureError e) {
                // No token: the server answers 401.
            }
        }
        return request;
    }

    /**
     * Builds the query for paged lists. For example, page(20, 10) gives "start=20&count=10", and
     * callers put it after "?".
     */
    private static String page(int start, int count) {
        return "start=" + start + "&count=" + count;
    }

    /**
     * Runs a request on the shared queue and waits for its result. Not for the main thread, which
     * delivers the result.
     */
    private static <T> T execute(BaseRequest<T> request, RequestFuture<T> future)
            throws InterruptedException, ExecutionException {
        // Tying the request to the future means cancelling the future also cancels the request.
        future.setRequest(request);
        // The future is both listener and error listener of the request, so whichever of the two
        // the queue calls completes it.
        OkVolley.getInstance().getRequestQueue().add(request);
        // Blocks until the result is delivered. A Volley error comes out as an ExecutionException
        // with the VolleyError as its cause, and an interrupt of the waiting thread comes out as
        // an InterruptedException.
        return future.get();
    }

    public BaseRequest<Token> login(String name, String password, Response.Listener<Token> listener,
                                    Response.ErrorListener errorListener) {
        // Built directly rather than through request(), so no token is attached even if an
        // authenticator is still set. The name and password travel as form parameters, and the
        // answer is parsed into a Token.
        BaseRequest<Token> request = new BaseRequest<Token>(Method.POST, mBaseUrl + "api/login", Token.class,
                listener, errorListener);
        request.param("name", name);
        request.param("password", password);
        return request;
    }

    public BaseRequest<Void> registerDevice(String deviceId, Response.Listener<Void> listener,
                                            Response.ErrorListener errorListener) {
        // Goes through request(), so the device is registered under the currently attached token,
        // with the id sent as a form parameter.
        BaseRequest<Void> request = request(Method.POST, "api/devices", null, listener, errorListener);
        request.param("device_id", deviceId);
        return request;
    }

    /**
     * Authenticates with the given token, not with the attached authenticator: it runs while the
     * account is being removed.
     */
    public BaseRequest<Void> unregisterDevice(String deviceId, String tka, Response.Listener<Void> listener,
                                              Response.ErrorListener errorListener) {
        // The device id goes into the query string through Uri.encode, so characters such as &, =
        // or spaces stay inside the value.
        BaseRequest<Void> request = new BaseRequest<Void>(Method.DELETE,
                mBaseUrl + "api/devices?device_id=" + Uri.encode(deviceId), null, listener, errorListener);
        // If tka is null, the request goes out with no authentication at all.
        if (tka != null) {
            request.auth(tka);
        }
        return request;
    }

    public BaseRequest<Targets> fetchTrends(int start, int count, Response.Listener<Targets> listener,
                                            Response.ErrorListener errorListener) {
        // Trends are paged like the other lists, using the same start and count pair.
        return request(Method.GET, "api/trends?" + page(start, count), Targets.class, listener, errorListener);
    }

    /**
     * The unread count comes in Notifications.total, with an empty list.
     */
    public BaseRequest<Notifications> fetchNotiCount(Response.Listener<Notifications> listener,
                                                     Response.ErrorListener errorListener) {
        return request(Method.GET, "api/notifications/unread", Notifications.class, listener, errorListener);
    }

    public BaseRequest<Notifications> fetchNotifications(int start, int count,
                                                         Response.Listener<Notifications> listener,
                                                         Response.ErrorListener errorListener) {
        return request(Method.GET, "api/notifications?" + page(start, count), Notifications.class, listener,
                errorListener);
    }

    public BaseRequest<Content> fetchContent(int contentId, Response.Listener<Content> listener,
                                             Response.ErrorListener errorListener) {
        // Content ids are ints, so these paths need no encoding, e.g. contentId 42 gives
        // "api/contents/42".
        return request(Method.GET, "api/contents/" + contentId, Content.class, listener, errorListener);
    }

    public BaseRequest<Content> deleteContent(int contentId, Response.Listener<Content> listener,
                                              Response.ErrorListener errorListener) {
        return request(Method.DELETE, "api/contents/" + contentId, Content.class, listener, errorListener);
    }

    public BaseRequest<Content> contentHeart(int contentId, Response.Listener<Content> listener,
                                             Response.ErrorListener errorListener) {
        // Heart and unheart share one path and differ only in method, POST or DELETE. Both parse
        // the answer as a Content.
        return request(Method.POST, "api/contents/" + contentId + "/hearts", Content.class, listener,
                errorListener);
    }

    public BaseRequest<Content> contentUnheart(int contentId, Response.Listener<Content> listener,
                                               Response.ErrorListener errorListener) {
        return request(Method.DELETE, "api/contents/" + contentId + "/hearts", Content.class, listener,
                errorListener);
    }

    public BaseRequest<Users> fetchContentHearts(int contentId, int start, int count,
                                                 Response.Listener<Users> listener,
                                                 Response.ErrorListener errorListener) {
        // Lists the users who hearted a content, paged like every other list here.
        return request(Method.GET, "api/contents/" + contentId + "/hearts?" + page(start, count), Users.class,
                listener, errorListener);
    }

    public BaseRequest<Comments> fetchComments(int contentId, int start, int count,
                                               Response.Listener<Comments> listener,
                                               Response.ErrorListener errorListener) {
        return request(Method.GET, "api/contents/" + contentId + "/comments?" + page(start, count),
                Comments.class, listener, errorListener);
    }

    /**
     * A refCommentId of 0 makes a plain comment, not a reply.
     */
    public BaseRequest<Comment> addComment(int contentId, int refCommentId, String text,
                                           Response.Listener<Comment> listener,
                                           Response.ErrorListener errorListener) {
        // Form fields are used, so text needs no encoding by the caller.
        BaseRequest<Comment> request = request(Method.POST, "api/contents/" + contentId + "/comments",
                Comment.class, listener, errorListener);
        request.param("text", text);
        // The reply target is always sent as a decimal string, so a plain comment sends "0" rather
        // than leaving the field out.
        request.param("ref_comment_id", String.valueOf(refCommentId));
        return request;
    }

    public BaseRequest<Comment> deleteComment(int contentId, int commentId, Response.Listener<Comment> listener,
                                              Response.ErrorListener errorListener) {
        // The path needs both the content id and the comment id.
        return request(Method.DELETE, "api/contents/" + contentId + "/comments/" + commentId, Comment.class,
                listener, errorListener);
    }

    /**
     * Subject and user ids are Strings and go into the path exactly as given, without Uri.encode,
     * unlike the query values above.
     */
    public BaseRequest<Subject> fetchSubject(String subjectId, Response.Listener<Subject> listener,
                                             Response.ErrorListener errorListener) {
        return request(Method.GET, "api/subjects/" + subjectId, Subject.class, listener, errorListener);
    }

    public BaseRequest<Contents> fetchSubjectContents(String subjectId, int start, int count,
                                                      Response.Listener<Contents> listener,
                                                      Response.ErrorListener errorListener) {
        return request(Method.GET, "api/subjects/" + subjectId + "/contents?" + page(start, count),
                Contents.class, listener, errorListener);
    }

    public BaseRequest<Subject> subjectHeart(String subjectId, Response.Listener<Subject> listener,
                                             Response.ErrorListener errorListener) {
        // Same path for both subject calls, POST to add the heart and DELETE to remove it, each
        // parsed as a Subject.
        return request(Method.POST, "api/subjects/" + subjectId + "/hearts", Subject.class, listener,
                errorListener);
    }

    public BaseRequest<Subject> subjectUnheart(String subjectId, Response.Listener<Subject> listener,
                                               Response.ErrorListener errorListener) {
        return request(Method.DELETE, "api/subjects/" + subjectId + "/hearts", Subject.class, listener,
                errorListener);
    }

    public BaseRequest<User> fetchUser(String userId, Response.Listener<User> listener,
                                       Response.ErrorListener errorListener) {
        return request(Method.GET, "api/users/" + userId, User.class, listener, errorListener);
    }

    public BaseRequest<Contents> fetchCreatedContents(String userId, int start, int count,
                                                      Response.Listener<Contents> listener,
                                                      Response.ErrorListener errorListener) {
        return request(Method.GET, "api/users/" + userId + "/contents?" + page(start, count), Contents.class,
                listener, errorListener);
    }

    public BaseRequest<Contents> fetchHeartedContents(String userId, int start, int count,
                                                      Response.Listener<Contents> listener,
                                                      Response.ErrorListener errorListener) {
        // Uses the "hearted" path with the same paging as the created-contents list above, and the
        // same Contents model.
        return request(Method.GET, "api/users/" + userId + "/hearted?" + page(start, count), Contents.class,
                listener, errorListener);
    }

    public BaseRequest<User> follow(String userId, Response.Listener<User> listener,
                                    Response.ErrorListener errorListener) {
        // Follow and unfollow share the "follow" path and differ only in method. Each parses the
        // answer as a User.
        return request(Method.POST, "api/users/" + userId + "/follow", User.class, listener, errorListener);
    }

    public BaseRequest<User> unfollow(String userId, Response.Listener<User> listener,
                                      Response.ErrorListener errorListener) {
        return request(Method.DELETE, "api/users/" + userId + "/follow", User.class, listener, errorListener);
    }

    /**
     * The users that the given user follows.
     */
    public BaseRequest<Users> fetchUserFriends(String userId, int start, int count,
                                               Response.Listener<Users> listener,
                                               Response.ErrorListener errorListener) {
        return request(Method.GET, "api/users/" + userId + "/following?" + page(start, count), Users.class,
                listener, errorListener);
    }

    public BaseRequest<Users> fetchUserFollowers(String userId, int start, int count,
                                                 Response.Listener<Users> listener,
                                                 Response.ErrorListener errorListener) {
        return request(Method.GET, "api/users/" + userId + "/followers?" + page(start, count), Users.class,
                listener, errorListener);
    }

    /**
     * Users suggested to the signed-in user: ones not followed yet.
     */
    public BaseRequest<Users> fetchSimilaryUsers(int start, int count, Response.Listener<Users> listener,
                                                 Response.ErrorListener errorListener) {
        // No user id is in the path, so the attached token is the only thing that ties this
        // request to a user.
        return request(Method.GET, "api/suggestions?" + page(start, count), Users.class, listener, errorListener);
    }

    /**
     * Null arguments are left unchanged on the server. The avatar file is read here, hence the
     * IOException.
     */
    public BaseRequest<User> updateProfile(String name, String gender, String intro, String cityId, File avatar,
                                           Response.Listener<User> listener, Response.ErrorListener errorListener)
            throws IOException {
        BaseRequest<User> request = request(Method.POST, "api/profile", User.class, listener, errorListener);
        // Every text field is passed to param even when it is null; only the avatar is skipped
        // when absent.
        request.param("name", name);
        request.param("gender", gender);
        request.param("intro", intro);
        request.param("city_id", cityId);
        if (avatar != null) {
            // Only a non-null avatar adds a file part; without one the request carries text fields
            // only.
            request.file("avatar", avatar);
        }
        return request;
    }

    public BaseRequest<Cities> fetchCities(Response.Listener<Cities> listener, Response.ErrorListener errorListener) {
        return request(Method.GET, "api/cities", Cities.class, listener, errorListener);
    }

    /**
     * category is "interests" or "skills".
     */
    public BaseRequest<Subjects> fetchSelectSubjects(String category, Response.Listener<Subjects> listener,
                                                     Response.ErrorListener errorListener) {
        // category passes through Uri.encode before it is joined into the query.
        return request(Method.GET, "api/subjects?category=" + Uri.encode(category), Subjects.class, listener,
                errorListener);
    }

    /**
     * subjectIds is a comma list such as "3,7,"; the answer holds the selected subjects.
     */
    public BaseRequest<Subjects> selectSubjects(String category, String subjectIds,
                                                Response.Listener<Subjects> listener,
                                                Response.ErrorListener errorListener) {
        BaseRequest<Subjects> request = request(Method.POST, "api/subjects/select", Subjects.class, listener,
                errorListener);
        request.param("category", category);
        // The id list is sent as one form value, exactly as the caller built it, trailing comma
        // included.
        request.param("subject_ids", subjectIds);
        return request;
    }

    /**
     * Synchronous: creates a status from the text, the first image (a file path) and the subject
     * (0 for none).
     */
    public Content createStatus(String text, String image, int subjectId)
            throws IOException, InterruptedException, ExecutionException {
        // A fresh future is made for each call; it serves as both listeners, which lets execute()
        // wait on it.
        RequestFuture<Content> future = RequestFuture.newFuture();
        BaseRequest<Content> request = request(Method.POST, "api/statuses", Content.class, future, future);
        request.param("text", text);
        // subjectId is sent as text, so 0 goes out as "0".
        request.param("subject_id", String.valueOf(subjectId));
        // image is a path on the device; File only wraps it here, and reading it inside
        // BaseRequest.file is where the IOException can come from.
        request.file("image", new File(image));
        // Blocks the calling thread until the server answers. The Content returned is the one that
        // further images of the same status are attached to through uploadImage.
        return execute(request, future);
    }

    /**
     * Synchronous: adds an image (a file path) to a content and returns the updated content.
     */
    public Content uploadImage(String contentId, String image)
            throws IOException, InterruptedException, ExecutionException {
        RequestFuture<Content> future = RequestFuture.newFuture();
        // contentId is a String placed into the path as given.
        BaseRequest<Content> request = request(Method.POST, "api/contents/" + contentId + "/images", Content.class,
                future, future);
        // Each call sends exactly one image, so a status with several images makes one call for
        // each image after the first.
        request.file("image", new File(image));
        return execute(request, future);
    }
}
