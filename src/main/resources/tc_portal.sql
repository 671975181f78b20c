-- 数据交换服务用到的表(Oracle DDL)
-- 服务:SJBLXDM为数据包类型代码(ServiceKey);FWLX 1接收 2查询 3存储过程;SCZ为写入或查询的表,SCTJ为查询条件,CCGC为存储过程
create table tc_portal.t_sjps_fw (
  FWBH    varchar2(20) primary key,
  SJBLXDM varchar2(50) not null,
  FWMC    varchar2(100),
  FWLX    varchar2(1),
  SCZ     varchar2(100),
  SCTJ    varchar2(1000),
  CCGC    varchar2(100)
);
-- 数据项:SJXBJ为记录中的标签,SJXMC为列名或参数名,SJXGS为日期格式,SJXCD为长度,SFK为'0'时不可空,SUBFW为子服务的数据包类型代码
create table tc_portal.t_sjps_sjx (
  SJXBH number(10),
  FWBH  varchar2(20),
  SJXBJ varchar2(50),
  SJXMC varchar2(50),
  SJXGS varchar2(30),
  SJXCD number(10),
  SFK   varchar2(1),
  SUBFW varchar2(50)
);
-- 查询服务的输出项:SJZD为字段,BQMC为返回的标签
create table tc_portal.t_sjps_scx (
  SJBH number(10),
  FWBH varchar2(20),
  SJZD varchar2(200),
  BQMC varchar2(50)
);
-- 存储过程服务的输出参数:CSMC参数名,CSSJLX为java.sql.Types类型,DYBQ为返回的标签
create table tc_portal.t_sjps_pro (
  BH     number(10),
  FWBH   varchar2(20),
  CSMC   varchar2(50),
  CSSJLX number(10),
  DYBQ   varchar2(50)
);
-- 机构:SIP为以分号分隔的地址
create table tc_portal.t_sjps_jg (
  JGDM varchar2(20),
  JGMC varchar2(100),
  SIP  varchar2(500)
);
-- 查询日志
create table tc_portal.t_sjps_log (
  NID    number(18),
  RZJLSJ date,
  FWFID  varchar2(50),
  QQFID  varchar2(50),
  JSQQSJ date,
  CXXXZL varchar2(50),
  XXCXTJ varchar2(4000),
  FWFFHM varchar2(10),
  CXJGS  number(10),
  BZ     varchar2(200)
);
create sequence tc_portal.seq_sjps_log;
create table tc_portal.t_sjps_test (
  PID  varchar2(18),
  NAME varchar2(50),
  LX   varchar2(10),
  SJBH number(10)
);
