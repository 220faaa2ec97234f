/*
 * amProtocolJni.c: a plain STAND-IN for the native engine amProtocolJni_2.2
 * and the meeting server behind it. It is not the real engine: no network,
 * no threads, no codecs. It keeps a small meeting state in process (rooms and
 * the participants already in them, read from rooms.txt; the logged-in user;
 * status bits) and answers through the static callbacks of
 * com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity in the byte
 * layouts those callbacks parse (all integers little-endian).
 * Built by the build to target/native/libamProtocolJni_2.2.so.
 *
 * Rooms file: $AM_ROOMS if set, else stubs/amProtocolJni/rooms.txt relative
 * to the current directory; one room a line: id|name|password|size|type
 * (0 meeting, 1 video conference)|host (may be empty)|participants. It is
 * read again at every nativeConnectServer, so each connect starts from the
 * meeting the file describes.
 *
 * nativeConnectServer(byte[] hostName, int hostPort, int UseSSL)
 *   hostName = the login parameter string "key=value&key=value..." (the
 *   launch link's parameters; a leading "...?" before the first '=' is
 *   skipped; values are taken as they are, no %-decoding).
 *   Keys are ConfigEntity's field names: userName (required), serverIp,
 *   roomID, passwordRoom (not used by the stand-in), forceKickout=1 (the
 *   kick-out retry). hostPort and UseSSL are kept, not used.
 *   - no userName, or an empty one: status 1, code AM_ERR_NO_USER (1);
 *   - userName is a participant already in a room and there is no
 *     forceKickout=1: status 1, code AM_ERR_USER_LOGINED (2)
 *     ("already logged in": answer with the kick-out retry);
 *     with forceKickout=1 that participant is put out of its room;
 *   - otherwise status 12, the room list (online = participants in the room,
 *     total = the room's size, host online 1 when the host is one of them,
 *     roomtype = the room's type, utp 0).
 *
 * int nativeLoginRoom(int origClientID, byte[] meetingID, int clapid)
 *   origClientID = the room id (ClassInfo.roomid); meetingID = the room
 *   password bytes (may be empty or null); clapid is ignored. Java calls it as
 *   nativeLoginRoom(room.roomid, password.getBytes(), 0).
 *   - not connected (no connect, refused connect, after logout): returns -1,
 *     no callback;
 *   - unknown room: status 1, code AM_ERR_NO_ROOM (3), returns 3;
 *   - room with a password and other bytes given: status 1, code
 *     AM_ERR_ROOM_PASSWORD (4), returns 4 (a room without password takes any);
 *   - otherwise returns 0 after: status 2 (user id AM_MY_ID = 100, the room's
 *     type, bandwidth 2048 kbps), status 16 (room name), status 3 for the own
 *     user (name from userName, Android, details flag 1), its status 15 and
 *     a status 3 for each participant already in the room (PC, details flag
 *     1). Status 3 carries type 1 (teacher) for the room's host, else 2
 *     (student). Participants have ids 101, 102, ... in the order they
 *     appear in the rooms file.
 *
 * Status changes are echoed to this user as status 5 [uid][bit][0/1], one
 * bit a message: nativeUserStatus(uid, bits, set), nativeChangeStatus(bits,
 * v), nativeCastVoice(bits, v), nativeCastUserVoice(uid, open) (VOICECAST),
 * nativeCastUserVideo(uid, stream, open) (VIDEOCAST; uid 0 with open false =
 * clear that bit on everyone who has it), nativeOpenCloseVideo(uid, ch)
 * (toggles VIDEOCAST of uid, returns the new value). Only for the own user
 * and the participants of the own room. nativeChangeClassStatus -> status 10.
 * nativeAskUserDetails(uid) -> status 15 [uid][0][0][0]: no capture device.
 * nativeLogoutServer / nativeDisconnectServer end the session: nothing is
 * called back after them. Chat, whiteboard and file offers go to the other
 * participants, who are names only: no callback.
 *
 * Callbacks run on the calling thread with a fresh byte[] of exactly nLen
 * bytes; the state is updated before each callback, a re-entrant call from
 * inside a callback is fine, and a pending Java exception stops at once.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_gallelor_android_ActiveMeeting7_ActiveMeeting7Activity_##name

#define AM_ERR_NO_USER       1	/* no user name in the parameter string */
#define AM_ERR_USER_LOGINED  2	/* user name already in the meeting, no forceKickout=1 */
#define AM_ERR_NO_ROOM       3	/* nativeLoginRoom: unknown room id */
#define AM_ERR_ROOM_PASSWORD 4	/* nativeLoginRoom: wrong room password */

#define AM_MY_ID        100	/* own user id */
#define AM_FIRST_ID     101	/* first participant id */
#define AM_BANDWIDTH    2048	/* status 2 max bandwidth, kbps */
#define AM_ROOMS_MAX    16
#define AM_MEMBERS_MAX  16
#define AM_NAME_MAX     64
#define AM_PARAMS_MAX   1024

/* callbackStatus codes and status bits (UserStatus.java) */
#define CNTS_LoginFailed 1
#define CNTS_LoginInit   2
#define CNTS_UserLogin   3
#define CNTS_UserStatus  5
#define CNTS_ClassStatus 10
#define CNTS_RoomList    12
#define CNTS_UserDetails 15
#define CNTS_RoomName    16
#define ST_LOGINSRV   1
#define ST_LOGINCLS   2
#define ST_VOICECAST  4
#define ST_VIDEOCAST  8

typedef struct {
	int id;
	int bits;
	char name[AM_NAME_MAX];
} am_member;

typedef struct {
	int id;
	int size;
	int count;
	int type;
	char name[AM_NAME_MAX];
	char pass[AM_NAME_MAX];
	char host[AM_NAME_MAX];
	am_member mem[AM_MEMBERS_MAX];
} am_room;

static jclass g_cls;		/* global ref of ActiveMeeting7Activity */
static jmethodID g_cbStatus;	/* callbackStatus([BII)V */

static am_room g_rooms[AM_ROOMS_MAX];
static int g_nrooms;
static int g_state;		/* 0 not connected, 1 connected, 2 in a room */
static unsigned g_gen;		/* changes when a session starts or ends */
static int g_room = -1;		/* index in g_rooms while g_state == 2 */
static char g_user[AM_NAME_MAX];
static int g_myBits;
static int g_classStatus[64];

/* values kept by the configuring natives */
static int g_hostPort, g_useSSL, g_canH265, g_drawMode, g_sdkInt, g_init;
static int g_audioType, g_smartBW[2], g_protocol[2], g_sendVoice, g_orientation;
static int g_aec[3], g_display[5], g_maxVideo, g_recallSpeaker, g_recallPower;
static int g_nickW, g_nickH, g_combineStream, g_uploadStatus, g_mcDecoder[3];
static float g_agcRatio;
static char g_osdText[128];
static struct { int type, value, have; } g_power[16];
static jbyteArray g_videoBuf[4];	/* nativeSetVideoBuffer: types 0, 1, 2, 10 */
static int g_videoW[4], g_videoH[4];

static void put32(uint8_t *p, int32_t v)
{
	uint32_t u = (uint32_t)v;
	p[0] = (uint8_t)(u & 0xff);
	p[1] = (uint8_t)((u >> 8) & 0xff);
	p[2] = (uint8_t)((u >> 16) & 0xff);
	p[3] = (uint8_t)((u >> 24) & 0xff);
}

static void copy_str(char *dst, size_t size, const char *src, size_t n)
{
	if (n >= size)
		n = size - 1;
	memcpy(dst, src, n);
	dst[n] = '\0';
}

/* callbackStatus(fresh byte[len], len, status); 0 = go on, -1 = stop */
static int cb_status(JNIEnv *env, int status, const uint8_t *data, int len)
{
	jbyteArray arr;
	if (g_cls == NULL || g_cbStatus == NULL)
		return -1;
	arr = (*env)->NewByteArray(env, len);
	if (arr == NULL)
		return -1;
	if (len > 0)
		(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)data);
	(*env)->CallStaticVoidMethod(env, g_cls, g_cbStatus, arr, (jint)len, (jint)status);
	(*env)->DeleteLocalRef(env, arr);
	return (*env)->ExceptionCheck(env) ? -1 : 0;
}

static int cb_code(JNIEnv *env, int status, int code)
{
	uint8_t p[4];
	put32(p, code);
	return cb_status(env, status, p, 4);
}

/* ---- rooms file ---- */

static char *trim(char *s)
{
	char *e;
	while (*s == ' ' || *s == '\t')
		s++;
	e = s + strlen(s);
	while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n'))
		*--e = '\0';
	return s;
}

static void load_rooms(void)
{
	const char *path = getenv("AM_ROOMS");
	char line[1024];
	int nextId = AM_FIRST_ID;
	FILE *f;

	g_nrooms = 0;
	if (path == NULL || path[0] == '\0')
		path = "stubs/amProtocolJni/rooms.txt";
	f = fopen(path, "r");
	if (f == NULL) {
		fprintf(stderr, "amProtocolJni stand-in: cannot read %s, no rooms\n", path);
		return;
	}
	while (g_nrooms < AM_ROOMS_MAX && fgets(line, sizeof line, f) != NULL) {
		char *field[6 + AM_MEMBERS_MAX];
		int n = 0, i;
		char *s = trim(line);
		am_room *r;

		if (s[0] == '\0' || s[0] == '#')
			continue;
		field[n++] = s;
		while (n < 6 + AM_MEMBERS_MAX && (s = strchr(s, '|')) != NULL) {
			*s++ = '\0';
			field[n++] = s;
		}
		if (n < 6)
			continue;
		r = &g_rooms[g_nrooms++];
		memset(r, 0, sizeof *r);
		r->id = atoi(trim(field[0]));
		s = trim(field[1]);
		copy_str(r->name, sizeof r->name, s, strlen(s));
		s = trim(field[2]);
		copy_str(r->pass, sizeof r->pass, s, strlen(s));
		r->size = atoi(trim(field[3]));
		r->type = atoi(trim(field[4]));
		s = trim(field[5]);
		copy_str(r->host, sizeof r->host, s, strlen(s));
		for (i = 6; i < n; i++) {
			s = trim(field[i]);
			if (s[0] == '\0')
				continue;
			r->mem[r->count].id = nextId++;
			r->mem[r->count].bits = ST_LOGINSRV | ST_LOGINCLS;
			copy_str(r->mem[r->count].name, AM_NAME_MAX, s, strlen(s));
			r->count++;
		}
	}
	fclose(f);
}

/* ---- login parameter string ---- */

/* value of key in "k=v&k=v" (after a '?', if any) into out; 1 if found */
static int param_get(const char *params, const char *key, char *out, size_t size)
{
	const char *p = strchr(params, '?');
	const char *eq = strchr(params, '=');
	size_t klen = strlen(key);

	p = (p != NULL && (eq == NULL || p < eq)) ? p + 1 : params;	/* skip "scheme://host?" */
	while (*p) {
		const char *end = strchr(p, '&');
		if (end == NULL)
			end = p + strlen(p);
		if ((size_t)(end - p) > klen && strncmp(p, key, klen) == 0 && p[klen] == '=') {
			copy_str(out, size, p + klen + 1, (size_t)(end - p) - klen - 1);
			return 1;
		}
		p = *end ? end + 1 : end;
	}
	return 0;
}

/* ---- meeting state ---- */

/* status bits of uid if it is the own user or a participant of the own room */
static int *bits_of(int uid)
{
	am_room *r;
	int i;
	if (g_state != 2)
		return NULL;
	if (uid == AM_MY_ID)
		return &g_myBits;
	r = &g_rooms[g_room];
	for (i = 0; i < r->count; i++)
		if (r->mem[i].id == uid)
			return &r->mem[i].bits;
	return NULL;
}

/* status 3: [uid][status][vidCap 0][capCount 0][type][utpEx][nameLen][name][details 1]; type 1 host, 2 other */
static int send_user(JNIEnv *env, int uid, int bits, int utpEx, const char *name)
{
	int type = strcmp(name, g_rooms[g_room].host) == 0 ? 1 : 2;
	uint8_t p[32 + AM_NAME_MAX];
	int n = (int)strlen(name);
	put32(p, uid);
	put32(p + 4, bits);
	put32(p + 8, 0);
	put32(p + 12, 0);
	put32(p + 16, type);
	put32(p + 20, utpEx);
	put32(p + 24, n);
	memcpy(p + 28, name, (size_t)n);
	put32(p + 28 + n, 1);
	return cb_status(env, CNTS_UserLogin, p, 32 + n);
}

/* status 15: [uid][capStatus 0][mainVidCap 0][capCount 0], as status 3 says: no capture device */
static int send_details(JNIEnv *env, int uid)
{
	uint8_t p[16];
	memset(p, 0, sizeof p);
	put32(p, uid);
	return cb_status(env, CNTS_UserDetails, p, 16);
}

/* status 5 for each bit of mask: [uid][bit][set]; 0 = go on, -1 = stop */
static int echo_status(JNIEnv *env, int uid, int mask, int set)
{
	unsigned gen = g_gen;
	int i;
	for (i = 0; i < 32; i++) {
		uint32_t bit = (uint32_t)1 << i;
		uint8_t p[9];
		int *bits;
		if (((uint32_t)mask & bit) == 0)
			continue;
		bits = bits_of(uid);
		if (bits == NULL)
			return -1;
		if (set)
			*bits = (int)((uint32_t)*bits | bit);
		else
			*bits = (int)((uint32_t)*bits & ~bit);
		put32(p, uid);
		put32(p + 4, (int32_t)bit);
		p[8] = set ? 1 : 0;
		if (cb_status(env, CNTS_UserStatus, p, 9) != 0 || gen != g_gen)
			return -1;
	}
	return 0;
}

/* host casts a user's voice/video; uid 0 with open false clears the bit on everyone */
static void cast_user(JNIEnv *env, int uid, int bit, int open)
{
	int i;
	if (g_state != 2)
		return;
	if (uid != 0) {
		echo_status(env, uid, bit, open);
		return;
	}
	if (open)
		return;
	if ((g_myBits & bit) && echo_status(env, AM_MY_ID, bit, 0) != 0)
		return;
	for (i = 0; g_state == 2 && i < g_rooms[g_room].count; i++) {
		am_member *m = &g_rooms[g_room].mem[i];
		if ((m->bits & bit) && echo_status(env, m->id, bit, 0) != 0)
			return;
	}
}

static void end_session(void)
{
	g_gen++;
	g_state = 0;
	g_room = -1;
}

/* ---- library load ---- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass cls;
	(void)reserved;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	cls = (*env)->FindClass(env, "com/gallelor/android/ActiveMeeting7/ActiveMeeting7Activity");
	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "amProtocolJni stand-in: ActiveMeeting7Activity not found, no callbacks\n");
		return JNI_VERSION_1_6;
	}
	g_cls = (jclass)(*env)->NewGlobalRef(env, cls);
	(*env)->DeleteLocalRef(env, cls);
	g_cbStatus = (*env)->GetStaticMethodID(env, g_cls, "callbackStatus", "([BII)V");
	if (g_cbStatus == NULL)
		(*env)->ExceptionClear(env);
	return JNI_VERSION_1_6;
}

/* ---- session ---- */

JNIEXPORT void JNICALL FN(nativeConnectServer)(JNIEnv *env, jclass c, jbyteArray hostName, jint hostPort, jint UseSSL)
{
	char params[AM_PARAMS_MAX], name[AM_NAME_MAX], kick[8];
	uint8_t list[4 + AM_ROOMS_MAX * (36 + 2 * AM_NAME_MAX)];
	int len = 0, found = 0, i, j, n;
	(void)c;

	end_session();
	g_hostPort = hostPort;
	g_useSSL = UseSSL;
	load_rooms();
	if (hostName != NULL) {
		len = (*env)->GetArrayLength(env, hostName);
		if (len > AM_PARAMS_MAX - 1)
			len = AM_PARAMS_MAX - 1;
		(*env)->GetByteArrayRegion(env, hostName, 0, len, (jbyte *)params);
	}
	params[len] = '\0';	/* also stops at an embedded NUL */
	if (!param_get(params, "userName", name, sizeof name) || name[0] == '\0') {
		cb_code(env, CNTS_LoginFailed, AM_ERR_NO_USER);
		return;
	}
	for (i = 0; i < g_nrooms; i++)
		for (j = 0; j < g_rooms[i].count; j++)
			if (strcmp(g_rooms[i].mem[j].name, name) == 0)
				found = 1;
	if (found) {
		if (!param_get(params, "forceKickout", kick, sizeof kick) || strcmp(kick, "1") != 0) {
			cb_code(env, CNTS_LoginFailed, AM_ERR_USER_LOGINED);
			return;
		}
		for (i = 0; i < g_nrooms; i++) {	/* put the other one out */
			am_room *r = &g_rooms[i];
			for (j = 0; j < r->count; j++)
				if (strcmp(r->mem[j].name, name) == 0) {
					memmove(&r->mem[j], &r->mem[j + 1], (size_t)(r->count - j - 1) * sizeof r->mem[0]);
					r->count--;
					j--;
				}
		}
	}
	copy_str(g_user, sizeof g_user, name, strlen(name));
	g_state = 1;

	/* status 12: [count] then per room [id][online][total][hostOnline][nameLen][name][passLen][pass][roomtype][utp] */
	put32(list, g_nrooms);
	len = 4;
	for (i = 0; i < g_nrooms; i++) {
		am_room *r = &g_rooms[i];
		put32(list + len, r->id);
		put32(list + len + 4, r->count);
		put32(list + len + 8, r->size);
		put32(list + len + 12, 0);
		for (j = 0; j < r->count; j++)
			if (strcmp(r->mem[j].name, r->host) == 0)
				put32(list + len + 12, 1);
		n = (int)strlen(r->name);
		put32(list + len + 16, n);
		memcpy(list + len + 20, r->name, (size_t)n);
		len += 20 + n;
		n = (int)strlen(r->pass);
		put32(list + len, n);
		memcpy(list + len + 4, r->pass, (size_t)n);
		len += 4 + n;
		put32(list + len, r->type);
		put32(list + len + 4, 0);
		len += 8;
	}
	cb_status(env, CNTS_RoomList, list, len);
}

JNIEXPORT jint JNICALL FN(nativeLoginRoom)(JNIEnv *env, jclass c, jint origClientID, jbyteArray meetingID, jint clapid)
{
	char pass[AM_NAME_MAX];
	uint8_t p[4 + AM_NAME_MAX];
	unsigned gen;
	int r, i, n, len = 0;
	(void)c;
	(void)clapid;

	if (g_state == 0)
		return -1;
	for (r = 0; r < g_nrooms; r++)
		if (g_rooms[r].id == origClientID)
			break;
	if (r == g_nrooms) {
		cb_code(env, CNTS_LoginFailed, AM_ERR_NO_ROOM);
		return AM_ERR_NO_ROOM;
	}
	if (meetingID != NULL) {
		len = (*env)->GetArrayLength(env, meetingID);
		if (len > AM_NAME_MAX - 1)
			len = AM_NAME_MAX - 1;
		(*env)->GetByteArrayRegion(env, meetingID, 0, len, (jbyte *)pass);
	}
	pass[len] = '\0';
	if (g_rooms[r].pass[0] != '\0' && strcmp(g_rooms[r].pass, pass) != 0) {
		cb_code(env, CNTS_LoginFailed, AM_ERR_ROOM_PASSWORD);
		return AM_ERR_ROOM_PASSWORD;
	}

	g_gen++;
	gen = g_gen;
	g_state = 2;
	g_room = r;
	g_myBits = ST_LOGINSRV | ST_LOGINCLS;
	memset(g_classStatus, 0, sizeof g_classStatus);

	put32(p, AM_MY_ID);	/* status 2: [userID][roomType][maxBandwidth] */
	put32(p + 4, g_rooms[r].type);
	put32(p + 8, AM_BANDWIDTH);
	if (cb_status(env, CNTS_LoginInit, p, 12) != 0 || gen != g_gen)
		return 0;
	n = (int)strlen(g_rooms[r].name);	/* status 16: [nameLen][name] */
	put32(p, n);
	memcpy(p + 4, g_rooms[r].name, (size_t)n);
	if (cb_status(env, CNTS_RoomName, p, 4 + n) != 0 || gen != g_gen)
		return 0;
	if (send_user(env, AM_MY_ID, g_myBits, 53, g_user) != 0 || gen != g_gen)
		return 0;
	if (send_details(env, AM_MY_ID) != 0 || gen != g_gen)
		return 0;
	for (i = 0; i < g_rooms[r].count; i++) {
		am_member m = g_rooms[r].mem[i];
		if (send_user(env, m.id, m.bits, 0, m.name) != 0 || gen != g_gen)
			return 0;
	}
	return 0;
}

JNIEXPORT void JNICALL FN(nativeLogoutServer)(JNIEnv *env, jclass c)
{
	(void)env; (void)c;
	end_session();
}

JNIEXPORT void JNICALL FN(nativeDisconnectServer)(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	end_session();
}

/* ---- status changes ---- */

JNIEXPORT void JNICALL FN(nativeUserStatus)(JNIEnv *env, jclass c, jint userID, jint bits, jboolean set)
{
	/* declared (status, userID, devAddVideo); every caller passes (userID, bit, set) */
	(void)c;
	echo_status(env, userID, bits, set ? 1 : 0);
}

JNIEXPORT void JNICALL FN(nativeChangeStatus)(JNIEnv *env, jclass c, jint status, jint changevalue)
{
	(void)c;
	echo_status(env, AM_MY_ID, status, changevalue ? 1 : 0);
}

JNIEXPORT void JNICALL FN(nativeCastVoice)(JNIEnv *env, jobject thiz, jint status, jint value)
{
	/* called with (ST_VOICECAST, 0/1) */
	(void)thiz;
	echo_status(env, AM_MY_ID, status, value ? 1 : 0);
}

JNIEXPORT void JNICALL FN(nativeCastUserVoice)(JNIEnv *env, jobject thiz, jint userId, jboolean open)
{
	(void)thiz;
	cast_user(env, userId, ST_VOICECAST, open ? 1 : 0);
}

JNIEXPORT void JNICALL FN(nativeCastUserVideo)(JNIEnv *env, jobject thiz, jint userId, jint streamId, jboolean open)
{
	(void)thiz; (void)streamId;
	cast_user(env, userId, ST_VIDEOCAST, open ? 1 : 0);
}

JNIEXPORT jint JNICALL FN(nativeOpenCloseVideo)(JNIEnv *env, jclass c, jint id, jint change)
{
	/* called with (userID, channel): toggles that user's VIDEOCAST */
	int *bits = bits_of(id);
	int v;
	(void)c; (void)change;
	if (bits == NULL)
		return -1;
	v = (*bits & ST_VIDEOCAST) ? 0 : 1;
	echo_status(env, id, ST_VIDEOCAST, v);
	return v;
}

JNIEXPORT void JNICALL FN(nativeChangeClassStatus)(JNIEnv *env, jobject thiz, jint status, jboolean value)
{
	uint8_t p[8];
	(void)thiz;
	if (g_state != 2)
		return;
	if (status >= 0 && status < 64)
		g_classStatus[status] = value ? 1 : 0;
	put32(p, status);	/* status 10: [nSet][nVal] */
	put32(p + 4, value ? 1 : 0);
	cb_status(env, CNTS_ClassStatus, p, 8);
}

JNIEXPORT void JNICALL FN(nativeAskUserDetails)(JNIEnv *env, jclass c, jint userID)
{
	(void)c;
	if (bits_of(userID) != NULL)
		send_details(env, userID);
}

/* ---- to the other participants (names only): nothing comes back ---- */

JNIEXPORT void JNICALL FN(nativeChatText)(JNIEnv *env, jobject thiz, jbyteArray text, jint length)
{ (void)env; (void)thiz; (void)text; (void)length; }
JNIEXPORT jint JNICALL FN(nativeEWBData)(JNIEnv *env, jclass c, jbyteArray data, jint len)
{ (void)env; (void)c; (void)data; (void)len; return 0; }
JNIEXPORT jint JNICALL FN(nativeEWBDataToUser)(JNIEnv *env, jclass c, jbyteArray data, jint len, jint toID, jint bSend)
{ (void)env; (void)c; (void)data; (void)len; (void)toID; (void)bSend; return 0; }
JNIEXPORT jint JNICALL FN(nativeEWBRestoreLastData)(JNIEnv *env, jclass c, jbyteArray data, jint len, jint uid)
{ (void)env; (void)c; (void)data; (void)len; (void)uid; return 0; }
JNIEXPORT void JNICALL FN(nativeDownloadFile)(JNIEnv *env, jclass c, jbyteArray bt, jint nInit)
{ (void)env; (void)c; (void)bt; (void)nInit; }
JNIEXPORT void JNICALL FN(nativeCGlobal_1UploadFile_1UploadOneFile)(JNIEnv *env, jclass c, jbyteArray filedata, jint filesize, jbyteArray strMD5)
{ (void)env; (void)c; (void)filedata; (void)filesize; (void)strMD5; }
JNIEXPORT void JNICALL FN(nativeCGlobal_1UploadFile_1GetStatus)(JNIEnv *env, jclass c, jint status)
{ (void)env; (void)c; g_uploadStatus = status; }
JNIEXPORT void JNICALL FN(nativeCGlobal_1SendExpandJsonData)(JNIEnv *env, jclass c, jbyteArray data, jint len, jboolean resend)
{ (void)env; (void)c; (void)data; (void)len; (void)resend; }
JNIEXPORT void JNICALL FN(nativeSendMtctrlJsonAck)(JNIEnv *env, jclass c, jbyteArray data)
{ (void)env; (void)c; (void)data; }
JNIEXPORT jint JNICALL FN(nativeCallUserPhone)(JNIEnv *env, jclass c, jbyteArray phoneNum, jbyteArray meetID)
{
	/* 1 = done: the caller closes its progress dialog (no phone server here) */
	(void)env; (void)c; (void)phoneNum; (void)meetID;
	return 1;
}

/* ---- media: no streams here ---- */

JNIEXPORT void JNICALL FN(nativeRawVoiceCaptured)(JNIEnv *env, jobject thiz, jbyteArray data, jint usevct)
{ (void)env; (void)thiz; (void)data; (void)usevct; }
JNIEXPORT void JNICALL FN(nativeStopContentStream)(JNIEnv *env, jclass c)
{ (void)env; (void)c; }
JNIEXPORT void JNICALL FN(nativeRequestKeyFrame)(JNIEnv *env, jclass c, jlong compressor, jint id)
{ (void)env; (void)c; (void)compressor; (void)id; }
JNIEXPORT void JNICALL FN(nativeClearVideoItem)(JNIEnv *env, jclass c, jint bmp)
{ (void)env; (void)c; (void)bmp; }
JNIEXPORT void JNICALL FN(nativeSetStopVideoCast)(JNIEnv *env, jclass c, jint index, jint id)
{ (void)env; (void)c; (void)index; (void)id; }
JNIEXPORT jlong JNICALL FN(nativeCompressBegin)(JNIEnv *env, jclass c, jint width, jint height, jint quality, jint bitRate, jint fps, jint gopLen, jbyteArray mimeType, jboolean mc)
{ (void)env; (void)c; (void)width; (void)height; (void)quality; (void)bitRate; (void)fps; (void)gopLen; (void)mimeType; (void)mc; return 0; }
JNIEXPORT jint JNICALL FN(nativeCompressBuffer)(JNIEnv *env, jobject thiz, jlong compressor, jint width, jint height, jint rgbaData, jboolean keyFrame)
{ (void)env; (void)thiz; (void)compressor; (void)width; (void)height; (void)rgbaData; (void)keyFrame; return 0; }
JNIEXPORT jint JNICALL FN(nativeCompressEnd)(JNIEnv *env, jclass c, jlong compressor)
{ (void)env; (void)c; (void)compressor; return 0; }
JNIEXPORT jint JNICALL FN(nativeSendCmpVideo)(JNIEnv *env, jclass c, jint bmp, jint srcID, jbyteArray data, jint len, jint chan)
{ (void)env; (void)c; (void)bmp; (void)srcID; (void)data; (void)len; (void)chan; return 0; }
JNIEXPORT void JNICALL FN(nativeFrame)(JNIEnv *env, jclass c, jint index)
{ (void)env; (void)c; (void)index; }
JNIEXPORT void JNICALL FN(nativeShowBitmap)(JNIEnv *env, jclass c, jbyteArray pixels, jint width, jint height)
{ (void)env; (void)c; (void)pixels; (void)width; (void)height; }
JNIEXPORT void JNICALL FN(nativeChange)(JNIEnv *env, jclass c, jint index, jint id, jint bChange)
{ (void)env; (void)c; (void)index; (void)id; (void)bChange; }
JNIEXPORT void JNICALL FN(nativeCreateVidBitmap)(JNIEnv *env, jobject thiz, jobject bmp, jint maxwidth)
{ (void)env; (void)thiz; (void)bmp; (void)maxwidth; }
JNIEXPORT void JNICALL FN(nativeDestroyVidBitmap)(JNIEnv *env, jobject thiz, jint bmp)
{ (void)env; (void)thiz; (void)bmp; }
JNIEXPORT void JNICALL FN(nativeSetVideoSurface)(JNIEnv *env, jclass c, jobject surface, jboolean add, jint type)
{ (void)env; (void)c; (void)surface; (void)add; (void)type; }
JNIEXPORT void JNICALL FN(nativeSetChangeSurfaceIndex)(JNIEnv *env, jclass c, jint index, jint bmp)
{ (void)env; (void)c; (void)index; (void)bmp; }

/* keeps the RGB565 buffer frames would be written into: type 0..2 = slot, 10 = screen */
JNIEXPORT void JNICALL FN(nativeSetVideoBuffer)(JNIEnv *env, jclass c, jbyteArray ysrc, jint w, jint h, jint type)
{
	int k = (type >= 0 && type < 3) ? type : (type == 10 ? 3 : -1);
	(void)c;
	if (k < 0)
		return;
	if (g_videoBuf[k] != NULL)
		(*env)->DeleteGlobalRef(env, g_videoBuf[k]);
	g_videoBuf[k] = ysrc ? (jbyteArray)(*env)->NewGlobalRef(env, ysrc) : NULL;
	g_videoW[k] = w;
	g_videoH[k] = h;
}

/* ---- NV21 helpers: real conversions ---- */

/* NV21 (Y, VUVU) -> NV12 (Y, UVUV), in place; buf holds w*h*3/2 bytes */
JNIEXPORT void JNICALL FN(nativeNv21ToNv12)(JNIEnv *env, jclass c, jbyteArray buf, jint w, jint h)
{
	jbyte *p;
	size_t y, cl, i;
	(void)c;
	if (buf == NULL || w <= 0 || h <= 0)
		return;
	y = (size_t)w * (size_t)h;
	cl = y / 2;
	if ((size_t)(*env)->GetArrayLength(env, buf) < y + cl)
		return;
	p = (*env)->GetByteArrayElements(env, buf, NULL);
	if (p == NULL)
		return;
	for (i = y; i + 1 < y + cl; i += 2) {
		jbyte t = p[i];
		p[i] = p[i + 1];
		p[i + 1] = t;
	}
	(*env)->ReleaseByteArrayElements(env, buf, p, 0);
}

/* NV21 (Y, VUVU) -> YV12 (Y, V plane, U plane), in place */
JNIEXPORT void JNICALL FN(nativeNv21ToYv12)(JNIEnv *env, jclass c, jbyteArray buf, jint w, jint h)
{
	jbyte *p, *tmp;
	size_t y, q, i;
	(void)c;
	if (buf == NULL || w <= 0 || h <= 0)
		return;
	y = (size_t)w * (size_t)h;
	q = y / 4;
	if ((size_t)(*env)->GetArrayLength(env, buf) < y + 2 * q)
		return;
	tmp = (jbyte *)malloc(2 * q + 1);
	if (tmp == NULL)
		return;
	p = (*env)->GetByteArrayElements(env, buf, NULL);
	if (p != NULL) {
		memcpy(tmp, p + y, 2 * q);
		for (i = 0; i < q; i++) {
			p[y + i] = tmp[2 * i];		/* V */
			p[y + q + i] = tmp[2 * i + 1];	/* U */
		}
		(*env)->ReleaseByteArrayElements(env, buf, p, 0);
	}
	free(tmp);
}

/*
 * Crop + NV21 -> NV12: g_col (dst) gets a w x h NV12 picture cut out of the
 * NV21 frame gl_src at (nXStart, nYStart) (rounded down to even). The source
 * row length is w + nXDiff; its height follows from its length (rows*3/2).
 */
JNIEXPORT void JNICALL FN(nativeNv21ToNv12NG)(JNIEnv *env, jclass c, jbyteArray g_col, jbyteArray gl_src, jint w, jint h, jint nXStart, jint nYStart, jint nXDiff)
{
	jbyte *d, *s;
	size_t sw, sh, slen, x0, y0, r, i;
	(void)c;
	if (g_col == NULL || gl_src == NULL || w <= 0 || h <= 0 || nXStart < 0 || nYStart < 0 || nXDiff < 0)
		return;
	sw = (size_t)w + (size_t)nXDiff;
	slen = (size_t)(*env)->GetArrayLength(env, gl_src);
	sh = slen * 2 / (sw * 3);
	x0 = (size_t)nXStart & ~(size_t)1;
	y0 = (size_t)nYStart & ~(size_t)1;
	if (x0 + (size_t)w > sw || y0 + (size_t)h > sh
			|| (size_t)(*env)->GetArrayLength(env, g_col) < (size_t)w * (size_t)h * 3 / 2)
		return;
	d = (*env)->GetByteArrayElements(env, g_col, NULL);
	s = (*env)->GetByteArrayElements(env, gl_src, NULL);
	if (d != NULL && s != NULL) {
		for (r = 0; r < (size_t)h; r++)
			memcpy(d + r * (size_t)w, s + (y0 + r) * sw + x0, (size_t)w);
		for (r = 0; r < (size_t)h / 2; r++) {
			jbyte *dc = d + (size_t)w * (size_t)h + r * (size_t)w;
			const jbyte *sc = s + sw * sh + (y0 / 2 + r) * sw + x0;
			for (i = 0; i + 1 < (size_t)w; i += 2) {
				dc[i] = sc[i + 1];	/* U */
				dc[i + 1] = sc[i];	/* V */
			}
		}
	}
	if (s != NULL)
		(*env)->ReleaseByteArrayElements(env, gl_src, s, JNI_ABORT);
	if (d != NULL)
		(*env)->ReleaseByteArrayElements(env, g_col, d, 0);
}

/* copies w bytes of gl_src into g_col (fewer if either is shorter) */
JNIEXPORT void JNICALL FN(nativeencodedatacopy)(JNIEnv *env, jclass c, jbyteArray g_col, jbyteArray gl_src, jint w)
{
	jbyte *s;
	jsize n;
	(void)c;
	if (g_col == NULL || gl_src == NULL || w <= 0)
		return;
	n = w;
	if ((*env)->GetArrayLength(env, g_col) < n)
		n = (*env)->GetArrayLength(env, g_col);
	if ((*env)->GetArrayLength(env, gl_src) < n)
		n = (*env)->GetArrayLength(env, gl_src);
	s = (*env)->GetByteArrayElements(env, gl_src, NULL);
	if (s == NULL)
		return;
	(*env)->SetByteArrayRegion(env, g_col, 0, n, s);
	(*env)->ReleaseByteArrayElements(env, gl_src, s, JNI_ABORT);
}

/* ---- natives that only configure: the value is kept ---- */

JNIEXPORT void JNICALL FN(nativeIsSendVoice)(JNIEnv *env, jclass c, jboolean send)
{ (void)env; (void)c; g_sendVoice = send ? 1 : 0; }
JNIEXPORT void JNICALL FN(nativeSelectCombineStream)(JNIEnv *env, jclass c, jint streamid)
{ (void)env; (void)c; g_combineStream = streamid; }
JNIEXPORT void JNICALL FN(nativeSetSmartNetBWCtrl)(JNIEnv *env, jclass c, jboolean allow, jboolean tonotown)
{ (void)env; (void)c; g_smartBW[0] = allow ? 1 : 0; g_smartBW[1] = tonotown ? 1 : 0; }
JNIEXPORT void JNICALL FN(nativeSetIPVersion)(JNIEnv *env, jclass c, jbyteArray ip, jbyteArray ip2)
{ (void)env; (void)c; (void)ip; (void)ip2; }
JNIEXPORT void JNICALL FN(nativeSetCGlobal_1SetCanH265)(JNIEnv *env, jclass c, jboolean payload)
{ (void)env; (void)c; g_canH265 = payload ? 1 : 0; }
JNIEXPORT void JNICALL FN(nativeSetCGlobal_1InitAssPower)(JNIEnv *env, jclass c)
{ (void)env; (void)c; memset(g_power, 0, sizeof g_power); }
JNIEXPORT void JNICALL FN(nativeSetCGlobal_1RecallAllPower)(JNIEnv *env, jclass c)
{ (void)env; (void)c; memset(g_power, 0, sizeof g_power); }

/* called with (userID, ST_ASSIS_RUN_COURSE, have); IsAssHavePower reads it back */
JNIEXPORT void JNICALL FN(nativeSetCGlobal_1SetAssPower)(JNIEnv *env, jclass c, jint varType, jint varValue, jboolean have)
{
	int i, free_i = -1;
	(void)env; (void)c;
	for (i = 0; i < 16; i++) {
		if (g_power[i].have && g_power[i].type == varType && g_power[i].value == varValue)
			break;
		if (!g_power[i].have && free_i < 0)
			free_i = i;
	}
	if (i == 16)
		i = free_i;
	if (i < 0)
		return;
	g_power[i].type = varType;
	g_power[i].value = varValue;
	g_power[i].have = have ? 1 : 0;
}

JNIEXPORT jboolean JNICALL FN(nativeSetCGlobal_1IsAssHavePower)(JNIEnv *env, jclass c, jint varType, jint varValue)
{
	int i;
	(void)env; (void)c;
	for (i = 0; i < 16; i++)
		if (g_power[i].have && g_power[i].type == varType && g_power[i].value == varValue)
			return JNI_TRUE;
	return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(nativeSetCGlobal_1RecallPower)(JNIEnv *env, jclass c, jint value)
{
	int i;
	(void)env; (void)c;
	g_recallPower = value;
	for (i = 0; i < 16; i++)
		if (g_power[i].value == value)
			g_power[i].have = 0;
}

JNIEXPORT void JNICALL FN(nativeSetCGlobal_1RecallSpeaker)(JNIEnv *env, jclass c, jint id)
{ (void)env; (void)c; g_recallSpeaker = id; }
JNIEXPORT void JNICALL FN(nativeSetNickNameBitmap)(JNIEnv *env, jclass c, jbyteArray pixels, jint width, jint height)
{ (void)env; (void)c; (void)pixels; g_nickW = width; g_nickH = height; }
JNIEXPORT void JNICALL FN(nativeSetOsdText)(JNIEnv *env, jclass c, jstring text)
{
	const char *s;
	(void)c;
	g_osdText[0] = '\0';
	if (text == NULL)
		return;
	s = (*env)->GetStringUTFChars(env, text, NULL);
	if (s == NULL)
		return;
	copy_str(g_osdText, sizeof g_osdText, s, strlen(s));
	(*env)->ReleaseStringUTFChars(env, text, s);
}

JNIEXPORT void JNICALL FN(nativeAndroidSDKINT)(JNIEnv *env, jclass c, jboolean isel)
{ (void)env; (void)c; g_sdkInt = isel ? 1 : 0; }
JNIEXPORT void JNICALL FN(nativeSetDrawMode)(JNIEnv *env, jclass c, jint drawmode)
{ (void)env; (void)c; g_drawMode = drawmode; }
JNIEXPORT void JNICALL FN(nativeInit)(JNIEnv *env, jclass c, jint refvec)
{ (void)env; (void)c; g_init = refvec; }
JNIEXPORT void JNICALL FN(nativeSetAudioAlgorithm)(JNIEnv *env, jclass c, jint audioType)
{ (void)env; (void)c; g_audioType = audioType; }
JNIEXPORT void JNICALL FN(nativeSetVoiceAgcRatio)(JNIEnv *env, jclass c, jfloat ret)
{ (void)env; (void)c; g_agcRatio = ret; }
JNIEXPORT void JNICALL FN(nativeMaxVideo)(JNIEnv *env, jobject thiz, jint ischecked)
{ (void)env; (void)thiz; g_maxVideo = ischecked; }
JNIEXPORT jint JNICALL FN(nativeSetFileDir)(JNIEnv *env, jclass c, jbyteArray strdir, jbyteArray tempdir)
{ (void)env; (void)c; (void)strdir; (void)tempdir; return 0; }
JNIEXPORT void JNICALL FN(nativeSetSurpportMediaCodecDecoder)(JNIEnv *env, jclass c, jint sdkInt, jint adapterCount, jint mediaCodecType)
{ (void)env; (void)c; g_mcDecoder[0] = sdkInt; g_mcDecoder[1] = adapterCount; g_mcDecoder[2] = mediaCodecType; }
JNIEXPORT void JNICALL FN(nativeSetChangeorientation)(JNIEnv *env, jclass c, jboolean start)
{ (void)env; (void)c; g_orientation = start ? 1 : 0; }
JNIEXPORT void JNICALL FN(nativeSetDisplayPos)(JNIEnv *env, jobject thiz, jint width, jint height, jint compfactor, jint xdpi, jint ydpi)
{
	(void)env; (void)thiz;
	g_display[0] = width; g_display[1] = height; g_display[2] = compfactor;
	g_display[3] = xdpi; g_display[4] = ydpi;
}

JNIEXPORT void JNICALL FN(nativeEnableAEC)(JNIEnv *env, jobject thiz, jint opensles, jint level, jint maxlevel)
{ (void)env; (void)thiz; g_aec[0] = opensles; g_aec[1] = level; g_aec[2] = maxlevel; }
JNIEXPORT void JNICALL FN(nativeChangeProtocol)(JNIEnv *env, jclass c, jint index, jint maxlevel)
{ (void)env; (void)c; g_protocol[0] = index; g_protocol[1] = maxlevel; }
